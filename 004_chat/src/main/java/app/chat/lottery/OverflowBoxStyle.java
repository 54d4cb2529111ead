package app.chat.lottery;

public final class OverflowBoxStyle extends b.s.c.i implements b.s.b.b_2 {
    public static final OverflowBoxStyle INSTANCE = new OverflowBoxStyle();

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.a_2) obj).a(51.5f, 44.0f);
        ((a.b.a.a.m.a_2) obj).d(51.5f);
        a.b.a.a.a.k.a((a.b.a.a.m.a_2) obj, 0.0f, 0.0f, 0.0f, 15.0f, 7, null);
        ((a.b.a.a.m.a_2) obj).k();
        ((a.b.a.a.m.a_2) obj).l();
        ((a.b.a.a.m.a_2) obj).j();
        ((a.b.a.a.m.a_2) obj).c("overflow", Integer.valueOf(a.b.a.a.a.k.a(true)));
        return b.n.a;
    }

    public OverflowBoxStyle() {
        super(1);
    }
}
