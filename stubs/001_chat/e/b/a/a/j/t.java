// Stand-in for the UI framework's pager, the page base (obfuscated e.b.a.a.j.t), as an adapter onto the page
// runtime core's Pager: the page is the root container of its views, t_2 its page data. When the host creates
// it, it runs the created hook D() and then its body C() on itself. module(name) is its module of that name.
package e.b.a.a.j;

import pagecore.Module;
import pagecore.Page;
import pagecore.Pager;

public abstract class t extends e.b.a.a.a.b0<Object, Object> implements Page {
    public g t_2;
    public Pager pager;

    protected t() {
        super("page");
    }

    @Override
    public void create(Pager pager) {
        this.pager = pager;
        pager.attach(node);
        t_2 = new g(pager.pageData);
        build();
    }

    @Override
    public void destroy() {
    }

    public Module module(String name) {
        return pager.module(name, Module::new);
    }

    /** The page whose code runs now. */
    public static t current() {
        return (t) Pager.current().page;
    }
}
