/*
 * Top of the dialog tree. OverlayStyle goes to the receiver's b, ClickAttachStyle to its a, and
 * BodyStyle is passed with the receiver to b.a.a.a.a.j.b. GalmeVioReconfirmPage's body reaches it
 * the same way.
 */
package app.galmevio;

public final class RootStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final RootStyle INSTANCE = new RootStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.c_2 receiver = (b.a.a.a.l.c_2) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(OverlayStyle.INSTANCE);
        receiver.a(ClickAttachStyle.INSTANCE);
        b.a.a.a.a.j.b(receiver, BodyStyle.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    public RootStyle() {
        super(1);
    }
}
