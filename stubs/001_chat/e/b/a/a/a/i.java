// Stand-in for the UI framework's top-level functions (obfuscated e.b.a.a.a.i): the Image, Text and View
// (div) child builders, vfor, margin and src with their defaults, boolean to 0/1, the radix check and the
// observable property. The children are made as the framework's views under their readable names
// (app.ui.views), which 006 casts them to.
package e.b.a.a.a;

import e.b.a.a.k.c.ObservableProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class i {
    private static final String[] MARGINS = {"marginTop", "marginLeft", "marginBottom", "marginRight"};

    private i() {
    }

    /** Adds an image child to parent and runs init on it. */
    public static void a(b0<?, ?> parent, Function1 init) {
        parent.a(new app.ui.views.ImageView(), init);
    }

    /** Adds a text child to parent and runs init on it. */
    public static void b(b0<?, ?> parent, Function1 init) {
        parent.a(new app.ui.views.TextView(), init);
    }

    /** Adds a div child to parent and runs init on it. */
    public static void c(b0<?, ?> parent, Function1 init) {
        parent.a(new app.ui.views.DivView(), init);
    }

    /** vfor: a loop child of parent that builds item views for each element of the list that items gives. */
    public static void a(b0<?, ?> parent, Function0 items, Function2 build) {
        e.b.a.a.c.b loop = new e.b.a.a.c.b();
        parent.a(loop, view -> {
            loop.bind(items, build);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** margin with its defaults: a set bit of mask leaves that edge (top, left, bottom, right) unset. */
    public static void a(e.b.a.a.m.a attr, float top, float left, float bottom, float right, int mask, Object marker) {
        float[] values = {top, left, bottom, right};
        for (int edge = 0; edge < 4; edge++) {
            if ((mask & (1 << edge)) == 0) attr.c(MARGINS[edge], values[edge]);
        }
    }

    /** src with its defaults (mask bit 2 leaves the flag after the uri at false, as every caller does). */
    public static void a(e.b.a.a.m.e_2 attr, e.b.a.a.a.d0.e_2 uri, boolean flag, int mask, Object marker) {
        attr.c("src", uri.toString());
    }

    /** src of a URL with its defaults; gives the attr back. */
    public static Object a(e.b.a.a.m.e_2 attr, String url, boolean flag, int mask, Object marker) {
        attr.a(url, false);
        return attr;
    }

    public static int a(boolean value) {
        return value ? 1 : 0;
    }

    /** The radix check before a number is parsed. */
    public static int a(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range");
        }
        return radix;
    }

    /** An observable property with its initial value. */
    public static ObservableProperty b(Object initial) {
        return new ObservableProperty(initial);
    }
}
