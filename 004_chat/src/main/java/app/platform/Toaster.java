package app.platform;

import a.b.a.a.i.b.a.c;

/** Shows a toast through the host. */
public final class Toaster {
    public static final Toaster INSTANCE = new Toaster();

    private Toaster() {}

    public void show(String text, int duration) {
        c params = new c();
        params.a("toastContent", (Object) text);
        params.b("toastDuration", duration);
        NativeBridge.INSTANCE.call("toast", params);
    }

    /** show with its defaults: mask bit 2 leaves duration at 0 (short). */
    public static void showWithDefaults(Toaster toaster, String text, int duration, int mask) {
        toaster.show(text, (mask & 2) != 0 ? 0 : duration);
    }
}
