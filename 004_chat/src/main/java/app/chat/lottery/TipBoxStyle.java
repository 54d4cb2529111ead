package app.chat.lottery;

public final class TipBoxStyle extends b.s.c.i implements b.s.b.b_2 {
    public static final TipBoxStyle INSTANCE = new TipBoxStyle();

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.a.p) obj).a(118.0f, 44.0f);
        ((a.b.a.a.a.p) obj).k();
        ((a.b.a.a.a.p) obj).l();
        ((a.b.a.a.a.p) obj).j();
        return b.n.a;
    }

    public TipBoxStyle() {
        super(1);
    }
}
