/*
 * Sets up a cancel button: it passes 110 and 35 to the receiver's a, then applies the
 * tmes_cancel_btn.png image through b.a.a.a.a.j.a. This is the same shape as ConfirmButtonStyle
 * without that style's b(22) call.
 */
package app.galmevio;

public final class CancelButtonStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CancelButtonStyle INSTANCE = new CancelButtonStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.d receiver = (b.a.a.a.l.d) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.a(110.0f, 35.0f);
        b.a.a.a.a.j.a(receiver, b.a.a.a.a.c0.e.c_3.a("tmes_cancel_btn.png"), false, 2, null);
        return kotlin.Unit.INSTANCE;
    }

    public CancelButtonStyle() {
        super(1);
    }
}
