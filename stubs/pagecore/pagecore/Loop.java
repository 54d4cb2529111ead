// Stand-in for the page runtime's loop container (vfor): the children of a container built from a list,
// one per element, built again each time the list (a ReactiveList) changes.
package pagecore;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Loop {

    private Loop() {
    }

    /** Runs build once per element of items' list (it adds the element's views to container), now and on each change. */
    public static <T> void bind(View container, Supplier<? extends List<T>> items, Consumer<T> build) {
        Observable.track(() -> {
            container.children.clear();
            List<T> list = items.get();
            for (int i = 0; i < list.size(); i++) build.accept(list.get(i));
        });
    }
}
