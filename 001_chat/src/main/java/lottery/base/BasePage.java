package lottery.base;

import e.b.a.a.j.t;
import pagecore.Module;

/** Base of the lottery pages: once created, the page hears the host's "serverNotify" notifications in b(data). */
public abstract class BasePage extends t {

    @Override
    public void D() {
        super.D();
        e.b.a.a.i.b.a.c params = new e.b.a.a.i.b.a.c();
        params.a("eventName", (Object) "serverNotify");
        params.a("id", (Object) ("serverNotify-" + pager.id));
        Module notify = module("KRNotifyModule");
        notify.toNative(true, "addNotify", params.toString(), data -> b(new e.b.a.a.i.b.a.c(data)));
    }

    /** A "serverNotify" notification's data. */
    public void b(e.b.a.a.i.b.a.c data) {
    }
}
