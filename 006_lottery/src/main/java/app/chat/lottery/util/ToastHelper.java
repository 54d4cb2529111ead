package app.chat.lottery.util;

import e.b.a.a.j.t;

/** Toasts on the page it was attached to (the bridge module's "toast"). */
public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();
    private t page;

    private ToastHelper() {
    }

    public final void attach(Object page) {
        this.page = (t) page;
    }

    /** The toast with its defaults: mask bit 2 leaves the duration at 0, the short toast. */
    public static void showDefault(ToastHelper helper, String text, int duration, int mask) {
        pagecore.Json params = new pagecore.Json().put("toastContent", text).put("toastDuration", (mask & 2) != 0 ? 0 : duration);
        helper.page.module("TMESKRBridgeModule").toNative(false, "toast", params.toString(), null);
    }
}
