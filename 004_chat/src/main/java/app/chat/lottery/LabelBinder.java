package app.chat.lottery;

public final class LabelBinder extends b.s.c.i implements b.s.b.b_2 {
    public final MarqueeContentBinder owner;

    public LabelBinder(MarqueeContentBinder marqueeContentBinder) {
        super(1);
        this.owner = marqueeContentBinder;
    }

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.j) obj).b(new CountdownLabelStyle(this));
        ((a.b.a.a.m.j) obj).a(new FrameEventBinder(this));
        return b.n.a;
    }
}
