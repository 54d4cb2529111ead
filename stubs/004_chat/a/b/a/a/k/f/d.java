// Stand-in for the UI framework's observable list (obfuscated a.b.a.a.k.f.d): c its elements; d_2.a(c,
// element) appends (the inlined add).
package a.b.a.a.k.f;

import java.util.ArrayList;
import java.util.List;

public final class d<T> {

    public final List<T> c = new ArrayList<>();
    public final Adder d_2 = new Adder();

    public int size() {
        return c.size();
    }

    public T get(int index) {
        return c.get(index);
    }

    public static final class Adder {

        @SuppressWarnings("unchecked")
        public void a(List list, Object element) {
            list.add(element);
        }
    }
}
