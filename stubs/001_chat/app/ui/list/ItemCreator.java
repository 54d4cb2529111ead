// Stand-in for the UI framework's loop item creator under its readable name: the item builder
// (loop container, element).
package app.ui.list;

import kotlin.jvm.functions.Function2;

public class ItemCreator {
    final Function2 build;

    public ItemCreator(Function2 build) {
        this.build = build;
    }
}
