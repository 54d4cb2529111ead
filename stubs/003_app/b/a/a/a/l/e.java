// Stand-in for the UI framework's image event (obfuscated b.a.a.a.l.e), an event base.
package b.a.a.a.l;

import pagecore.View;

public final class e extends b.a.a.a.a.d0.c_2 {

    public e(View node) {
        super(node);
    }
}
