/*
 * Sets up the confirm button: b with 22, then a with 110 and 35, then the tmes_confirm_btn.png
 * image through b.a.a.a.a.j.a. It uses the same a(110, 35) values as CancelButtonStyle.
 */
package app.galmevio;

public final class ConfirmButtonStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ConfirmButtonStyle INSTANCE = new ConfirmButtonStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.d receiver = (b.a.a.a.l.d) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(22.0f);
        receiver.a(110.0f, 35.0f);
        b.a.a.a.a.j.a(receiver, b.a.a.a.a.c0.e.c_3.a("tmes_confirm_btn.png"), false, 2, null);
        return kotlin.Unit.INSTANCE;
    }

    public ConfirmButtonStyle() {
        super(1);
    }
}
