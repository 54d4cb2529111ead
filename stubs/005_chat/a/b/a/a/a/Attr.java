// Stand-in for the UI framework's attr base, whose obfuscated name 005 never writes: the members its div and
// image attrs (a.b.a.a.m.a_2, m.d) share, setting attrs of the view's node in the page runtime core. a(w, h) is
// the size, b the top margin (the icon's 145 and the button row's 85.5 stack below each other), c a raw attr.
package a.b.a.a.a;

import pagecore.View;

public class Attr {

    public final View node;
    /** The view's flex layout node. */
    public final a.b.a.a.f.i d_2;

    public Attr(View node) {
        this.node = node;
        d_2 = new a.b.a.a.f.i(node);
    }

    public void a(float width, float height) {
        node.set("width", width);
        node.set("height", height);
    }

    public void b(float marginTop) {
        node.set("marginTop", marginTop);
    }

    public void c(String key, Object value) {
        node.set(key, value);
    }
}
