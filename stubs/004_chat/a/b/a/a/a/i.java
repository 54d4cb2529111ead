// Stand-in for the UI framework's attr base (obfuscated a.b.a.a.a.i): the members its attrs share, each
// setting an attr of the view's node in the page runtime core.
package a.b.a.a.a;

import pagecore.View;

public class i {

    /** The view's node; set by the view that made this attr. */
    public View node;

    /** Absolute positioning. */
    public void h() {
        node.set("position", "absolute");
    }

    public void a(float width, float height) {
        node.set("width", width);
        node.set("height", height);
    }

    public void c(float bottom) {
        node.set("bottom", bottom);
    }

    public void a(float right) {
        node.set("right", right);
    }

    public void e(float top) {
        node.set("top", top);
    }

    public void d(float left) {
        node.set("left", left);
    }

    public void c(String key, Object value) {
        node.set(key, value);
    }
}
