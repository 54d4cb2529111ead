package app.chat.lottery;

/**
 * Three observable strings, all starting empty, indexed by position: 0 marqueeText, 1
 * countDownText, 2 panelStatus.
 */
public final class CountdownViewState extends a.b.a.a.a.m {
    public final b.t.a_2 marqueeText$delegate = a.b.a.a.a.k.b("");
    public final b.t.a_2 countDownText$delegate = a.b.a.a.a.k.b("");
    public final b.t.a_2 panelStatus$delegate = a.b.a.a.a.k.b("");

    public final String getPanelStatus() {
        return (String) panelStatus$delegate.a(this, $$delegatedProperties[2]);
    }

    public static final b.w.h[] $$delegatedProperties;

    static {
        // Order must stay fixed. CountdownTextStyle, MarqueeTextBinder, CountdownLabelStyle and
        // CountdownTextUpdater all read or write by these slots.
        b.s.c.k[] references = new b.s.c.k[]{
                new b.s.c.k(b.s.c.s.a(CountdownViewState.class), "marqueeText", "getMarqueeText()Ljava/lang/String;"),
                new b.s.c.k(b.s.c.s.a(CountdownViewState.class), "countDownText", "getCountDownText()Ljava/lang/String;"),
                new b.s.c.k(b.s.c.s.a(CountdownViewState.class), "panelStatus", "getPanelStatus()Ljava/lang/String;")
        };
        b.w.h[] properties = new b.w.h[references.length];
        for (int index = 0; index < references.length; index++) {
            b.s.c.s.a.a(references[index]);
            properties[index] = references[index];
        }
        $$delegatedProperties = properties;
    }
}
