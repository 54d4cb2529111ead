package app.chat.lottery;

/**
 * The countdown badge's click: as on the marquee, the status "1" is reported, then the panel page opens.
 */
public final class CountdownTickHandler extends b.s.c.i implements b.s.b.b_2 {
    public final CountdownPanelBinder owner;

    public CountdownTickHandler(CountdownPanelBinder countdownPanelBinder) {
        super(1);
        this.owner = countdownPanelBinder;
    }

    @Override
    public Object a(Object obj) {
        final GalmeVioEntry entry = this.owner.owner.owner.getOuter();
        ((CountdownEvent) obj).setHandler(new b.s.b.a_2<b.n>() {
            @Override
            public b.n a() {
                GalmeVioEntry.reportPanelStatus(entry, "1");
                GalmeVioEntry.openLotteryPanel(entry);
                return b.n.a;
            }
        });
        return b.n.a;
    }
}
