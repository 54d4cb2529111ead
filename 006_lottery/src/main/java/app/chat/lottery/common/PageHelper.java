package app.chat.lottery.common;

import e.b.a.a.j.t;
import lottery.common.PageNavigator;

/** Toasts on the current page (the bridge module's "toast") and page closing. */
public final class PageHelper {
    public static final PageHelper INSTANCE = new PageHelper();

    private PageHelper() {
    }

    /** showToast with its defaults: mask bit 2 leaves the duration at 0, the short toast. */
    public static void showToast(PageHelper helper, String text, int duration, int mask) {
        pagecore.Json params = new pagecore.Json().put("toastContent", text).put("toastDuration", (mask & 2) != 0 ? 0 : duration);
        t.current().module("TMESKRBridgeModule").toNative(false, "toast", params.toString(), null);
    }

    public final void closePage(Object page) {
        PageNavigator.INSTANCE.closePage(page);
    }
}
