// Stand-in for the UI framework's loop init block under its readable name: run on a LoopView, it binds the
// loop to its items and item creator (vfor).
package app.ui.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class LoopInit implements Function1<Object, Unit> {
    private final Function0 items;
    private final ItemCreator creator;

    public LoopInit(Function0 items, ItemCreator creator) {
        this.items = items;
        this.creator = creator;
    }

    @Override
    public Unit invoke(Object loop) {
        ((e.b.a.a.c.b) loop).bind(items, creator.build);
        return Unit.INSTANCE;
    }
}
