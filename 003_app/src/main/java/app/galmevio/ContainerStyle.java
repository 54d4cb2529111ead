package app.galmevio;

public final class ContainerStyle extends c.p.c.i implements c.p.b.b_2 {
    public static final ContainerStyle INSTANCE = new ContainerStyle();

    @Override
    public Object a(Object o) {
        b.a.a.a.l.c_2 receiver = (b.a.a.a.l.c_2) o;
        if (receiver == null) {
            c.p.c.h.a("receiver$0");
            throw null;
        }
        // Row style first, then children added primary before secondary; swapping the calls
        // changes their order.
        receiver.b(TitleRowStyle.INSTANCE);
        b.a.a.a.a.j.a(receiver, ButtonRowChildren.primary);
        b.a.a.a.a.j.a(receiver, ButtonRowChildren.secondary);
        return c.m.a;
    }

    public ContainerStyle() {
        super(1);
    }
}
