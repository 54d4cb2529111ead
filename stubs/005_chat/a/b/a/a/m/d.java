// Stand-in for the UI framework's image attr (obfuscated a.b.a.a.m.d in 005): the shared attr members plus the
// two no-argument helpers the background images call before their src: e() absolute positioning, d() all four
// edges at 0, so the image fills its box (003's dialog background: absolute, then the four edges at 0).
package a.b.a.a.m;

import a.b.a.a.a.Attr;
import pagecore.View;

public final class d extends Attr {

    public d(View node) {
        super(node);
    }

    public void e() {
        node.set("position", "absolute");
    }

    public void d() {
        for (String edge : new String[] {"top", "left", "bottom", "right"}) node.set(edge, 0f);
    }
}
