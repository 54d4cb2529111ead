package app.bridge;

import b.a.a.a.i.t;

/**
 * Host bridge channel: AppLogger and PageCloser send their "log" and "closePage" calls through it.
 * Unlike NotifyBridge's getNotifyModule, what it returns is the app's bridge module, whose calls take
 * a callback rather than the crossProcess flag.
 */
public final class BridgeHub extends b.a.a.a.a.i {

    public static final BridgeHub INSTANCE = new BridgeHub();

    /**
     * Looked up on the current pager on every call, like NotifyBridge's notify module.
     */
    public final b.a.a.a.g.g getNotifyModule() {
        return (b.a.a.a.g.g) ((t) b.a.a.a.f.b_2.d.c(b.a.a.a.f.a.c_3.a())).b("TMESKRBridgeModule");
    }
}
