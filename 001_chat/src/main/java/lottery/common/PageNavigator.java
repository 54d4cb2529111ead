package lottery.common;

import e.b.a.a.j.t;

/** Closes a page: the router module's "closePage" on the page's own pager. */
public final class PageNavigator {
    public static final PageNavigator INSTANCE = new PageNavigator();

    private PageNavigator() {
    }

    public final void closePage(Object page) {
        ((t) page).module("KRRouterModule").toNative(false, "closePage", null, null);
    }
}
