// Stand-in for the UI framework's flex layout node (obfuscated b.a.a.a.e.i) of a view: its style b_3
// (flex), k() to mark it changed, which puts the style on the view's node (there is no layout pass),
// and a(edge, value) to set a position.
package b.a.a.a.e;

import pagecore.View;

public final class i {

    public final Style b_3 = new Style();
    private final View node;

    public i(View node) {
        this.node = node;
    }

    public void k() {
        node.set("flex", b_3.i);
    }

    public void a(b.a.a.a.e.d.b_2 edge, float value) {
        node.set(edge.name().substring("POSITION_".length()).toLowerCase(), value);
    }

    /** The node's style; i is its flex, which b() reads. */
    public static final class Style {

        public float i;

        public float b() {
            return i;
        }
    }
}
