/*
 * Closes a page through up to two independent steps gated by flags on the pager's r. When f is
 * set, it calls b() on the module named KRRouterModule. When g is set, it sends closePage with the
 * page instance id, page name and closePageCallback through BridgeHub's module. Both steps may
 * run, in that order, or neither.
 */
package app.logging;

import b.a.a.a.a.i;
import b.a.a.a.g.n;
import b.a.a.a.i.t;
import app.bridge.BridgeHub;

import kotlin.jvm.internal.Intrinsics;

/** Host page closure bridge. */
public final class PageCloser extends i {

    public static final PageCloser INSTANCE = new PageCloser();

    public final void closePage(b.a.a.a.i.b_2 pager) {
        if (pager == null) { Intrinsics.checkParameterIsNotNull(null, "pager"); throw null; }
        // The argument must be a b.a.a.a.i.t; any other b_2 fails here with ClassCastException.
        t basePage = (t) pager;
        if (basePage.r.f) {
            ((n) ((t) b.a.a.a.f.b_2.d.c(b.a.a.a.f.a.c_3.a())).b("KRRouterModule")).b();
        }
        if (basePage.r.g) {
            b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
            params.a("pageInstanceId", (Object) getPageInstanceId(pager));
            params.a("pageName", (Object) basePage.s);
            // Stays an empty string when r or r.c() is null, so the closePageCallback key is
            // present in every closePage payload.
            Object closePageCallback = "";
            if (basePage.r != null && basePage.r.c() != null) {
                closePageCallback = basePage.r.c().f("closePageCallback");
            }
            params.a("closePageCallback", closePageCallback);
            BridgeHub.INSTANCE.getNotifyModule().a("closePage", params, null);
        }
    }

    public final String getPageInstanceId(b.a.a.a.i.b_2 pager) {
        if (pager == null) { Intrinsics.checkParameterIsNotNull(null, "pager"); throw null; }
        t basePage = (t) pager;
        // Falls back to an empty string when r is null, and again below when r.c() is null.
        if (basePage.r == null) return "";
        if (basePage.r.c() != null) {
            return basePage.r.c().f("pageInstanceId");
        }
        return "";
    }
}
