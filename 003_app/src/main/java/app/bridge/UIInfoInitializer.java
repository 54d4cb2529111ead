package app.bridge;

/**
 * Factory the lazy delegate calls once to build the UIInfo singleton.
 */
public final class UIInfoInitializer extends kotlin.jvm.internal.Lambda implements c.p.b.a {
    public static final UIInfoInitializer INSTANCE = new UIInfoInitializer();

    @Override
    public Object a() {
        return new UIInfo((c.p.c.e) null);
    }

    public UIInfoInitializer() {
        super(0);
    }
}
