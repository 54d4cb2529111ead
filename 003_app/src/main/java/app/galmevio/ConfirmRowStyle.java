/*
 * Receives the b.a.a.a.l.j that BodyStyle creates and passes ConfirmTextStyle to its b. It sets
 * nothing of its own, so all of the row's values come from ConfirmTextStyle.
 */
package app.galmevio;

public final class ConfirmRowStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ConfirmRowStyle INSTANCE = new ConfirmRowStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.a.p receiver = (b.a.a.a.l.j) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(ConfirmTextStyle.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    public ConfirmRowStyle() {
        super(1);
    }
}
