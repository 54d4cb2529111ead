// Stand-in for the UI framework's pager, whose obfuscated name 004 never writes, as an adapter onto the
// page runtime core's Pager: a compose view that is a page's root. The host creates it (body C(), then
// D()) and destroys it (L()).
package a.b.a.a.a;

public abstract class Pager extends ComposeView implements pagecore.Page {

    private pagecore.Pager pager;

    /** The core's pager of this page: its id, name and page data. */
    public pagecore.Pager pager() {
        return pager;
    }

    @Override
    public i e() {
        return new m();
    }

    @Override
    public a.b.a.a.a.h0.e f() {
        return new n();
    }

    public void L() {
    }

    @Override
    public void create(pagecore.Pager pager) {
        this.pager = pager;
        pager.attach(node);
        build();
        D();
    }

    @Override
    public void destroy() {
        L();
    }
}
