package app.chat.base;

/** The framework modules the pages post through. */
public final class PageModules {

    public static final PageModules INSTANCE = new PageModules();

    /**
     * The current page's KRNotifyModule, looked up again on every call.
     */
    public final a.b.a.a.h.NotifyModule getNotifyModule() {
        return (a.b.a.a.h.NotifyModule) a.b.a.a.j.BasePager.current().b("KRNotifyModule");
    }
}
