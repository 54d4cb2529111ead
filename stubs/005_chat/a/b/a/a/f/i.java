// Stand-in for the UI framework's flex layout node (obfuscated a.b.a.a.f.i in 005) of a view: its style b_3
// (flex) and j() to mark it changed, which puts the style on the view's node (there is no layout pass).
package a.b.a.a.f;

import pagecore.View;

public final class i {

    public final Style b_3 = new Style();
    private final View node;

    public i(View node) {
        this.node = node;
    }

    public void j() {
        node.set("flex", b_3.i_2);
    }

    /** The node's style; i_2 is its flex, which b() reads. */
    public static final class Style {

        public float i_2;

        public float b() {
            return i_2;
        }
    }
}
