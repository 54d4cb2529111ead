/*
 * Fills the dialog body. It passes DialogSizeStyle to the receiver's b, adds ContentStyle through
 * b.a.a.a.a.j.a, and pairs a new b.a.a.a.l.j with ConfirmRowStyle. It then hands ContainerStyle to
 * b.a.a.a.a.j.b. RootStyle is its shown caller.
 */
package app.galmevio;

public final class BodyStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final BodyStyle INSTANCE = new BodyStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.c_2 receiver = (b.a.a.a.l.c_2) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(DialogSizeStyle.INSTANCE);
        b.a.a.a.a.j.a(receiver, ContentStyle.INSTANCE);
        receiver.a(new b.a.a.a.l.j(), ConfirmRowStyle.INSTANCE);
        b.a.a.a.a.j.b(receiver, ContainerStyle.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    public BodyStyle() {
        super(1);
    }
}
