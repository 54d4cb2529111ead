// Stand-in for the UI framework's attr base (obfuscated e.b.a.a.a.g): sets attrs on its view's node in the
// page runtime core. d_2 is the view's flex node. The members shared by the div, image and text attrs:
// size, setProp, the absolute edges and the linear gradient.
package e.b.a.a.a;

import pagecore.View;

public class g {
    public View node;
    public e.b.a.a.f.i d_2;

    /** Binds the attr to its view, when the view makes it. */
    public void bind(View view) {
        node = view;
        d_2 = new e.b.a.a.f.i(view);
    }

    public void a(float width, float height) {
        node.set("width", width);
        node.set("height", height);
    }

    public void c(String key, Object value) {
        node.set(key, value);
    }

    public void a(float top, float left, float bottom, float right) {
        node.set("top", top);
        node.set("left", left);
        node.set("bottom", bottom);
        node.set("right", right);
    }

    /** backgroundLinearGradient: the direction's ordinal, then each colour stop. */
    public void a(q direction, k... stops) {
        StringBuilder value = new StringBuilder("linear-gradient(").append(direction.ordinal());
        for (k stop : stops) value.append(',').append(stop);
        node.set("backgroundImage", value.append(')').toString());
    }

    /** A member whose role its callers don't show: kept on the node under its letter. */
    protected void letter(String name, Object value) {
        node.set(name, value);
    }
}
