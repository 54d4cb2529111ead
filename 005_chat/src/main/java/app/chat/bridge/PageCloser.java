package app.chat.bridge;

import a.b.a.a.j.BasePager;

/** Host page closure bridge. */
public final class PageCloser {

    public static final PageCloser INSTANCE = new PageCloser();

    /**
     * Two independent steps gated by the page data's flags f and g: the router module call, then the
     * host "closePage" call. Either, both or neither may run.
     */
    public final void close(BasePager page) {
        if (page.s.f) {
            page.b("KRRouterModule").a(false, "closePage", null, null, false);
        }
        if (page.s.g) {
            a.b.a.a.i.b.a.c pageParams = page.s.c();
            a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
            params.a("pageInstanceId", (Object) (pageParams == null ? "" : pageParams.f("pageInstanceId")));
            params.a("pageName", (Object) page.pageName());
            params.a("closePageCallback", (Object) (pageParams == null ? "" : pageParams.f("closePageCallback")));
            HostBridge.INSTANCE.getBridgeModule().a(false, "closePage", params.toString(), null, false);
        }
    }
}
