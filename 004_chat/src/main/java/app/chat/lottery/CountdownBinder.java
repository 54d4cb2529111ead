package app.chat.lottery;

public final class CountdownBinder extends b.s.c.i implements b.s.b.b_2 {
    public final PanelStateRouter owner;

    public CountdownBinder(PanelStateRouter panelStateRouter) {
        super(1);
        this.owner = panelStateRouter;
    }

    /**
     * Binds the marquee text first, then the start handler.
     */
    @Override
    public Object a(Object obj) {
        ((MarqueeView) obj).b(new MarqueeTextBinder(this));
        ((MarqueeView) obj).a(new CountdownStartBinder(this));
        return b.n.a;
    }
}
