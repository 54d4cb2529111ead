package app.chat.lottery.gift;

public final class RowStyle extends f.p.c.i implements f.p.b.b {
    /**
     * One shared row style. The 56 here matches the 56 by 56 values GiftImageStyle passes.
     */
    public static final RowStyle INSTANCE = new RowStyle();

    @Override
    public Object a(Object receiver) {
        e.b.a.a.m.a row = (e.b.a.a.m.a) receiver;
        row.f(5.0F);
        row.b(56.0F);
        row.a(e.b.a.a.f.b.ROW);
        return f.m.a;
    }

    public RowStyle() {
        super(1);
    }
}
