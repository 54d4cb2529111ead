// Stand-in for the UI framework's div event (obfuscated b.a.a.a.l.b_2), an event base.
package b.a.a.a.l;

import pagecore.View;

public final class b_2 extends b.a.a.a.a.d0.c_2 {

    public b_2(View node) {
        super(node);
    }
}
