package app.chat.base;

/** Page base: while the page lives it hears the host's server notifications, each through b(data). */
public abstract class BasePage extends a.b.a.a.j.BasePager {

    /**
     * Set by registerNotify, for unregisterNotify to give back.
     */
    public String notifyCallbackRef;

    @Override
    public void A() {
        super.A();
        registerNotify();
    }

    @Override
    public void willDestroy() {
        unregisterNotify();
        super.willDestroy();
    }

    /**
     * Subscribes in-process to "serverNotify" and keeps the reference for unregistering. Null payloads
     * are dropped, so b never sees null.
     */
    public void registerNotify() {
        final class ReceiveNotifyCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object o) {
                if (o != null) {
                    BasePage.this.b((a.b.a.a.i.b.a.c) o);
                }
                return kotlin.Unit.INSTANCE;
            }

            public ReceiveNotifyCallback() {
                super(1);
            }
        }
        notifyCallbackRef = PageModules.INSTANCE.getNotifyModule().addNotify("serverNotify", new ReceiveNotifyCallback());
    }

    public void unregisterNotify() {
        if (notifyCallbackRef != null) {
            PageModules.INSTANCE.getNotifyModule().removeNotify("serverNotify", notifyCallbackRef);
        }
    }

    /**
     * A server notification's payload; pages that care override it.
     */
    public void b(a.b.a.a.i.b.a.c data) {
    }
}
