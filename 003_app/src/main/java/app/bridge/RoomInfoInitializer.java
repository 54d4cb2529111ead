/*
 * Factory for RoomInfo's Lazy: each invoke returns a new RoomInfo built through the marker
 * constructor with a null marker.
 */
package app.bridge;

public final class RoomInfoInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final RoomInfoInitializer INSTANCE = new RoomInfoInitializer();

    @Override
    public Object invoke() {
        return new RoomInfo((kotlin.jvm.internal.DefaultConstructorMarker) null);
    }

    public RoomInfoInitializer() {
        super(0);
    }
}
