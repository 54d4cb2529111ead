// Stand-in for the UI framework's attr base, whose obfuscated name 003 never writes: the members its div,
// image and text attrs (b.a.a.a.l.a, l.d, l.g) share, setting attrs of the view's node in the page
// runtime core. b is the left margin (the confirm button's 22 makes the 242 row) and c the top margin.
package b.a.a.a.a;

import pagecore.View;

public class Attr {

    public final View node;
    /** The view's flex layout node. */
    public final b.a.a.a.e.i d_2;

    public Attr(View node) {
        this.node = node;
        d_2 = new b.a.a.a.e.i(node);
    }

    public void a(float width, float height) {
        node.set("width", width);
        node.set("height", height);
    }

    public void b(float marginLeft) {
        node.set("marginLeft", marginLeft);
    }

    public void c(float marginTop) {
        node.set("marginTop", marginTop);
    }

    public void c(String key, Object value) {
        node.set(key, value);
    }
}
