// Stand-in for the UI framework's flex layout node (obfuscated e.b.a.a.f.i) of a view: its style b (i_2 the
// flex, read by a(); p a length the callers don't name, read by b()), n() and l() to mark it changed, which
// put the style on the view's node (there is no layout pass), and justifyContent and flexWrap.
package e.b.a.a.f;

import pagecore.View;

public final class i {
    public final Style b = new Style();
    private final View node;

    public i(View node) {
        this.node = node;
    }

    public void n() {
        if (!Float.isNaN(b.i_2)) node.set("flex", b.i_2);
        if (!Float.isNaN(b.p)) node.set("p", b.p);
    }

    public void l() {
        n();
    }

    public void a(c justifyContent) {
        node.set("justifyContent", justifyContent.name().toLowerCase());
    }

    public void a(l flexWrap) {
        node.set("flexWrap", flexWrap.name().toLowerCase());
    }

    /** The node's style; unset values are NaN. */
    public static final class Style {
        public float i_2 = Float.NaN;
        public float p = Float.NaN;

        public float a() {
            return i_2;
        }

        public float b() {
            return p;
        }
    }
}
