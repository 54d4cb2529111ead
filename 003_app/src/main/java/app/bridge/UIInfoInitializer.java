/*
 * Factory for UIInfo's Lazy: each invoke returns a new UIInfo built through the marker constructor
 * with a null marker.
 */
package app.bridge;

public final class UIInfoInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final UIInfoInitializer INSTANCE = new UIInfoInitializer();

    @Override
    public Object invoke() {
        return new UIInfo((kotlin.jvm.internal.DefaultConstructorMarker) null);
    }

    public UIInfoInitializer() {
        super(0);
    }
}
