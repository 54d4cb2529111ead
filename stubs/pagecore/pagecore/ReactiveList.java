// Stand-in for the page runtime's observable list: a list whose tracked readers (attr blocks, loops) run
// again when an element is added, removed or replaced, or the list is cleared.
package pagecore;

import java.util.ArrayList;
import java.util.Iterator;

public class ReactiveList<T> extends ArrayList<T> {

    private final Observable<Integer> version = new Observable<>(0);
    private int changes;

    private void changed() {
        version.set(++changes);
    }

    @Override
    public int size() {
        version.get();
        return super.size();
    }

    @Override
    public T get(int index) {
        version.get();
        return super.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        version.get();
        return super.iterator();
    }

    @Override
    public boolean add(T element) {
        super.add(element);
        changed();
        return true;
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        changed();
    }

    @Override
    public T set(int index, T element) {
        T old = super.set(index, element);
        changed();
        return old;
    }

    @Override
    public T remove(int index) {
        T old = super.remove(index);
        changed();
        return old;
    }

    @Override
    public boolean remove(Object element) {
        boolean removed = super.remove(element);
        if (removed) changed();
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        changed();
    }
}
