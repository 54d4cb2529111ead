// Stand-in for the UI framework's pager, the page base, whose obfuscated name 005 never writes, as an adapter onto
// the page runtime core's Pager: the root container of the page's views, s its page data, b(name) its module of
// that name. Its lifecycle hooks: A() (created) runs first, as the view builders read what the page takes from
// its page data there, then the view builder body() on the page; willDestroy() when the host destroys it.
package a.b.a.a.j;

import pagecore.Module;
import pagecore.Page;
import pagecore.Pager;

public abstract class BasePager extends a.b.a.a.a.x implements Page {

    public g s;
    private Pager pager;

    protected BasePager() {
        super("page", a.b.a.a.m.a_2::new);
    }

    /** The page whose code runs now. */
    public static BasePager current() {
        return (BasePager) Pager.current().page;
    }

    public String pageName() {
        return pager.name;
    }

    /** The module named moduleName: KRNotifyModule and the storage module have their own classes. */
    public a.b.a.a.h.h b(String moduleName) {
        return (a.b.a.a.h.h) pager.module(moduleName, BasePager::newModule);
    }

    private static Module newModule(Pager pager, String name) {
        switch (name) {
            case "KRNotifyModule": return new a.b.a.a.h.NotifyModule(pager, name);
            case "KRSharedPreferencesModule": return new a.b.a.a.h.StorageModule(pager, name);
            default: return new a.b.a.a.h.h(pager, name);
        }
    }

    public void A() {
    }

    public kotlin.jvm.functions.Function1 body() {
        return null;
    }

    public void willDestroy() {
    }

    @Override
    public void create(Pager pager) {
        this.pager = pager;
        pager.attach(node);
        s = new g(pager.pageData);
        A();
        kotlin.jvm.functions.Function1 body = body();
        if (body != null) body.invoke(this);
    }

    @Override
    public void destroy() {
        willDestroy();
    }
}
