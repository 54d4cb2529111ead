package app.chat.core;

import app.platform.Toaster;

/** The chat pages' toast: Toaster's. */
public final class ToastUtil {
    public static final ToastUtil INSTANCE = new ToastUtil();

    private ToastUtil() {}

    /** show with its defaults: mask bit 2 leaves duration at 0 (short). */
    public static void show(ToastUtil util, String text, int duration, int mask) {
        Toaster.showWithDefaults(Toaster.INSTANCE, text, duration, mask);
    }
}
