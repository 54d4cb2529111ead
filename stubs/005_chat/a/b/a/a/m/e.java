// Stand-in for the UI framework's image event (obfuscated a.b.a.a.m.e in 005), an event base.
package a.b.a.a.m;

import pagecore.View;

public final class e extends a.b.a.a.a.Event {

    public e(View node) {
        super(node);
    }
}
