// Stand-in for the UI framework's div event (obfuscated a.b.a.a.m.b_2 in 005), an event base.
package a.b.a.a.m;

import pagecore.View;

public final class b_2 extends a.b.a.a.a.Event {

    public b_2(View node) {
        super(node);
    }
}
