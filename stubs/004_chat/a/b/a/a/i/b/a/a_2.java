// Stand-in for the UI framework's JSON array (obfuscated a.b.a.a.i.b.a.a_2): a() its length, a(i) the
// object at i (null when that is no object).
package a.b.a.a.i.b.a;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    private final List<?> items;

    public a_2() {
        this(new ArrayList<>());
    }

    a_2(List<?> items) {
        this.items = items;
    }

    public int a() {
        return items.size();
    }

    public c a(int index) {
        Object item = items.get(index);
        return item instanceof c ? (c) item : null;
    }
}
