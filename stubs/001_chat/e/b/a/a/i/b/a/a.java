// Stand-in for the UI framework's JSON array (obfuscated e.b.a.a.i.b.a.a): a() its length, a(index) the
// JSON object at index (null when it is none).
package e.b.a.a.i.b.a;

import java.util.ArrayList;
import java.util.List;

public final class a {
    private final List<?> items;

    public a() {
        this(new ArrayList<>());
    }

    a(List<?> items) {
        this.items = items;
    }

    public int a() {
        return items.size();
    }

    public c a(int index) {
        Object item = index < items.size() ? items.get(index) : null;
        return item instanceof c ? (c) item : null;
    }
}
