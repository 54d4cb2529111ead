package app.chat.lottery;

/**
 * The marquee's clipped text box: OverflowBoxStyle, with the scrolling label in it.
 */
public final class MarqueeContentBinder extends b.s.c.i implements b.s.b.b_2 {
    public final MarqueeView.MarqueeViewBinder owner;

    public MarqueeContentBinder(MarqueeView.MarqueeViewBinder marqueeViewBinder) {
        super(1);
        this.owner = marqueeViewBinder;
    }

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.c) obj).b(OverflowBoxStyle.INSTANCE);
        a.b.a.a.a.k.b((a.b.a.a.m.c) obj, new LabelBinder(this));
        return b.n.a;
    }
}
