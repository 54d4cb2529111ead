/*
 * Passes NoOpClickHandler to the receiver's a. RootStyle applies it to the overlay, so events
 * there reach a handler that only checks its argument for null.
 */
package app.galmevio;

public final class ClickAttachStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ClickAttachStyle INSTANCE = new ClickAttachStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.a.d0.c_2 receiver = (b.a.a.a.l.b_2) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.a(NoOpClickHandler.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    public ClickAttachStyle() {
        super(1);
    }
}
