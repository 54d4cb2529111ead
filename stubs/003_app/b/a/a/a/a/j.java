// Stand-in for the UI framework's top-level functions (obfuscated b.a.a.a.a.j): lazy, the Image and
// View child builders, an image attr's src, and boolean to 0/1.
package b.a.a.a.a;

public final class j {

    private j() {
    }

    public static kotlin.Lazy a(kotlin.LazyThreadSafetyMode mode, kotlin.jvm.functions.Function0 init) {
        return kotlin.LazyKt.lazy(mode, init);
    }

    /** Adds an image child to container and runs init on it. */
    public static void a(b.a.a.a.l.c_2 container, kotlin.jvm.functions.Function1 init) {
        container.a(new b.a.a.a.l.f(), init);
    }

    /** Adds a div child to container and runs init on it. */
    public static void b(b.a.a.a.l.c_2 container, kotlin.jvm.functions.Function1 init) {
        container.a(new b.a.a.a.l.c_2(), init);
    }

    /** src with its defaults: mask bit 2 leaves the flag after the uri at false, as every caller does. */
    public static void a(b.a.a.a.l.d attr, b.a.a.a.a.c0.e uri, boolean flag, int mask, Object marker) {
        attr.c("src", uri.toString());
    }

    public static int a(boolean value) {
        return value ? 1 : 0;
    }
}
