/*
 * Accepts a b.a.a.a.a.d0.b_2, throws on null through checkParameterIsNotNull, and otherwise
 * returns Unit with no effect. ClickAttachStyle installs it on the overlay.
 */
package app.galmevio;

public final class NoOpClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final NoOpClickHandler INSTANCE = new NoOpClickHandler();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.a.d0.b_2 it = (b.a.a.a.a.d0.b_2) o;
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        return kotlin.Unit.INSTANCE;
    }

    public NoOpClickHandler() {
        super(1);
    }
}
