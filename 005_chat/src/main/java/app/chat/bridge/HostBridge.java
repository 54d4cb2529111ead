package app.chat.bridge;

/** The app's bridge to its host: logging, storage, opening pages by URL and the fast-tap guard. */
public final class HostBridge {

    public static final HostBridge INSTANCE = new HostBridge();

    /**
     * A navigation this soon after the last one is blocked, as the app's double-tap guard does.
     */
    public static final long NAVIGATION_INTERVAL_MS = 500;

    private long lastNavigationMs;

    /**
     * The app's bridge module on the current page, looked up again on every call.
     */
    public final a.b.a.a.h.h getBridgeModule() {
        return a.b.a.a.j.BasePager.current().b("TMESKRBridgeModule");
    }

    public final a.b.a.a.h.StorageModule getStorage() {
        return (a.b.a.a.h.StorageModule) a.b.a.a.j.BasePager.current().b("KRSharedPreferencesModule");
    }

    /**
     * Every call reaches the host as "log" with tag, numeric level and content.
     */
    public final void log(String tag, LogLevel level, String content) {
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.a("tag", (Object) tag);
        params.b("level", level.value);
        params.a("content", (Object) content);
        getBridgeModule().a(false, "log", params.toString(), null, false);
    }

    /**
     * True when the previous navigation asked for was less than NAVIGATION_INTERVAL_MS ago; each call
     * counts as one, blocked or not, so steady fast tapping stays blocked.
     */
    public final boolean isNavigationBlocked() {
        long now = System.currentTimeMillis();
        boolean blocked = Math.abs(now - lastNavigationMs) < NAVIGATION_INTERVAL_MS;
        lastNavigationMs = now;
        return blocked;
    }

    /**
     * Has the host route url (a tmes_ymzx:// schema) as its content.
     */
    public final void openUrl(String url) {
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.a("content", (Object) url);
        getBridgeModule().a(false, "schemaRouteByNative", params.toString(), null, false);
    }
}
