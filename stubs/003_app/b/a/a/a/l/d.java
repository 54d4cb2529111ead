// Stand-in for the UI framework's image attr (obfuscated b.a.a.a.l.d): the shared attr members plus d(),
// absolute positioning (the edges DialogBackgroundStyle sets next only place an absolute view).
package b.a.a.a.l;

import b.a.a.a.a.Attr;
import pagecore.View;

public final class d extends Attr {

    public d(View node) {
        super(node);
    }

    public void d() {
        node.set("position", "absolute");
    }
}
