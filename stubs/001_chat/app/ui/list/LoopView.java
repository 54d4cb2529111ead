// Stand-in for the UI framework's loop container under its readable name: e.b.a.a.c.b, made with the items
// and item creator that its LoopInit binds; addChild is a(child, init).
package app.ui.list;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class LoopView extends e.b.a.a.c.b {
    public LoopView(Function0 items, ItemCreator creator, boolean flag, int mask) {
    }

    public void addChild(e.b.a.a.a.p child, Function1 init) {
        a(child, init);
    }
}
