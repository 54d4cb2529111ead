// Stand-in for the page runtime's pager: a page's id, name, page data, root view and modules, the
// registry of live pagers and the current one (the pager whose code runs now).
package pagecore;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public final class Pager {

    private static final Map<String, Pager> LIVE = new HashMap<>();
    private static Pager current;
    private static int lastId;

    public final String id = String.valueOf(++lastId);
    public final Host host;
    public final String name;
    /** The page data: its "params" object and the host's other fields. */
    public final Json pageData;
    public final Page page;
    public View root;
    private final Map<String, Module> modules = new HashMap<>();
    private boolean destroyed;

    Pager(Host host, String name, Json pageData, Page page) {
        this.host = host;
        this.name = name;
        this.pageData = pageData;
        this.page = page;
        LIVE.put(id, this);
        current = this;
    }

    public static Pager current() {
        return current;
    }

    public static Pager get(String id) {
        return LIVE.get(id);
    }

    public void attach(View root) {
        this.root = root;
        root.pager = this;
    }

    /** The page's module of that name, made by create on first use. */
    public Module module(String name, BiFunction<Pager, String, Module> create) {
        return modules.computeIfAbsent(name, key -> create.apply(this, key));
    }

    /** Marks the pager current while its code runs on behalf of the host. */
    void enter() {
        current = this;
    }

    boolean destroy() {
        if (destroyed) return false;
        destroyed = true;
        enter();
        page.destroy();
        LIVE.remove(id);
        return true;
    }
}
