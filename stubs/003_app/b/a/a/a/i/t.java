// Stand-in for the UI framework's pager, the page base (obfuscated b.a.a.a.i.t), as an adapter onto the
// page runtime core's Pager: the root container of the page's views, r its page data, s its name, b(name)
// its module of that name. The lifecycle hooks, whose obfuscated names 003 never writes, are body()
// (the view builder run on the page), created() after it, and willDestroy().
package b.a.a.a.i;

import pagecore.Module;
import pagecore.Page;
import pagecore.Pager;

public abstract class t extends b.a.a.a.l.c_2 implements b_2, Page {

    public PageData r;
    public String s;
    private Pager pager;

    protected t() {
        super("page");
    }

    /** The module named moduleName: KRNotifyModule and KRRouterModule have their own classes. */
    public Object b(String moduleName) {
        return pager.module(moduleName, t::newModule);
    }

    private static Module newModule(Pager pager, String name) {
        switch (name) {
            case "KRNotifyModule": return new b.a.a.a.g.j(pager, name);
            case "KRRouterModule": return new b.a.a.a.g.n(pager, name);
            default: return new b.a.a.a.g.g(pager, name);
        }
    }

    public kotlin.jvm.functions.Function1 body() {
        return null;
    }

    public void created() {
    }

    public void willDestroy() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void create(Pager pager) {
        this.pager = pager;
        pager.attach(node);
        r = new PageData(pager.pageData.optString("params"));
        s = pager.name;
        kotlin.jvm.functions.Function1 body = body();
        if (body != null) body.invoke(this);
        created();
    }

    @Override
    public void destroy() {
        willDestroy();
    }

    /** The page data: c() its params; f and g the two flags PageCloser reads (page data fields "f", "g"). */
    public final class PageData {

        public final boolean f = Boolean.TRUE.equals(pager.pageData.map.get("f"));
        public final boolean g = Boolean.TRUE.equals(pager.pageData.map.get("g"));
        private final b.a.a.a.h.b.a.c_2 params;

        PageData(String params) {
            this.params = params.isEmpty() ? null : b.a.a.a.h.b.a.c_2.parse(params);
        }

        public b.a.a.a.h.b.a.c_2 c() {
            return params;
        }
    }
}
