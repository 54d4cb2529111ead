package app.bridge;

/**
 * Factory the lazy delegate calls once to build the RoomInfo singleton.
 */
public final class RoomInfoInitializer extends kotlin.jvm.internal.Lambda implements c.p.b.a {
    public static final RoomInfoInitializer INSTANCE = new RoomInfoInitializer();

    @Override
    public Object a() {
        return new RoomInfo((c.p.c.e) null);
    }

    public RoomInfoInitializer() {
        super(0);
    }
}
