/*
 * Lays out the inner container. TitleRowStyle goes to the receiver's b, then the primary and
 * secondary builders from ButtonRowChildren are passed, in that order, to b.a.a.a.a.j.a. BodyStyle
 * reaches it through b.a.a.a.a.j.b.
 */
package app.galmevio;

public final class ContainerStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ContainerStyle INSTANCE = new ContainerStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.c_2 receiver = (b.a.a.a.l.c_2) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(TitleRowStyle.INSTANCE);
        b.a.a.a.a.j.a(receiver, ButtonRowChildren.primary);
        b.a.a.a.a.j.a(receiver, ButtonRowChildren.secondary);
        return kotlin.Unit.INSTANCE;
    }

    public ContainerStyle() {
        super(1);
    }
}
