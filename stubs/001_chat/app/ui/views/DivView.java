// Stand-in for the UI framework's div view under its readable name (the framework as 006 partly names it):
// the div view e.b.a.a.m.c, whose objects the framework's stand-ins make; addChild is a(child, init).
package app.ui.views;

import kotlin.jvm.functions.Function1;

public class DivView extends e.b.a.a.m.c {
    @Override
    public e.b.a.a.a.g e() {
        return new DivAttr();
    }

    public void addChild(e.b.a.a.a.p child, Function1 init) {
        a(child, init);
    }
}
