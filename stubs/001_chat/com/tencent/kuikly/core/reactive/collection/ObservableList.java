// Stand-in for the UI framework's observable list, on the page runtime core's ReactiveList. The parts append
// with an inlined add, list.b.a(list.a, element): a is the list, b its appender.
package com.tencent.kuikly.core.reactive.collection;

import pagecore.ReactiveList;

public class ObservableList<T> extends ReactiveList<T> {
    public final ObservableList<T> a = this;
    public final Appender b = new Appender();

    public static final class Appender {
        @SuppressWarnings("unchecked")
        public void a(ObservableList list, Object element) {
            list.add(element);
        }
    }
}
