package app.chat.base;

import app.chat.bridge.HostBridge;

/** The signed-in user, as the host knows it. */
public final class AccountManager {

    public static final Companion Companion = new Companion(null);

    private static AccountManager instance;

    /**
     * The user's id: gameUid of the host's baseInfo, asked for on every call; "" when the host gives none.
     * Per-user keys such as "<uid>_galmeVioStatus_<id>" are built from it.
     */
    public final String getUid() {
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.a("dataName", (Object) "baseInfo");
        Object baseInfo = HostBridge.INSTANCE.getBridgeModule().a(false, "getNativeData", params.toString(), null, true);
        String text = baseInfo == null ? "" : baseInfo.toString();
        return text.startsWith("{") ? a.b.a.a.i.b.a.c.parse(text).f("gameUid") : "";
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final synchronized AccountManager getInstance() {
            if (instance == null) {
                instance = new AccountManager();
            }
            return instance;
        }
    }
}
