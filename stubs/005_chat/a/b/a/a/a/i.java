// Stand-in for the UI framework's top-level functions (obfuscated a.b.a.a.a.i in 005): margin and an image
// attr's src with their defaults, and the Image and View child builders.
package a.b.a.a.a;

public final class i {

    private i() {
    }

    /** margin(top, left, bottom, right) with its defaults: mask bits 1, 2, 4, 8 leave that value unset. */
    public static void a(Attr attr, float top, float left, float bottom, float right, int mask, Object marker) {
        if ((mask & 1) == 0) attr.c("marginTop", top);
        if ((mask & 2) == 0) attr.c("marginLeft", left);
        if ((mask & 4) == 0) attr.c("marginBottom", bottom);
        if ((mask & 8) == 0) attr.c("marginRight", right);
    }

    /** src of a page asset, with its defaults: mask bit 2 leaves the flag after the uri at false, as every caller does. */
    public static void a(a.b.a.a.m.d attr, a.b.a.a.a.z.e.c uri, boolean flag, int mask, Object marker) {
        attr.c("src", uri.toString());
    }

    /** src of a URL, with the same defaults. */
    public static void a(a.b.a.a.m.d attr, String url, boolean flag, int mask, Object marker) {
        attr.c("src", url);
    }

    /** Adds an image child to container and runs init on it. */
    public static void a(x container, kotlin.jvm.functions.Function1 init) {
        container.a(new a.b.a.a.m.f(), init);
    }

    /** Adds a div child to container and runs init on it. */
    public static void b(x container, kotlin.jvm.functions.Function1 init) {
        container.a(new a.b.a.a.m.c(), init);
    }
}
