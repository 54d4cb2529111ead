package app.chat.lottery.common;

import e.b.a.a.j.t;
import lottery.common.LogLevel;
import lottery.common.Logger;

/**
 * The page's host: its native data (the bridge module's "getNativeData", "" when it has none), its log, the
 * time, and the fast-click guard: an action within 500 ms (of the host's clock) of the last one let through
 * is blocked.
 */
public final class HostContext {
    public static final Companion Companion = new Companion();
    private static final long CLICK_INTERVAL_MS = 500;

    public static final class Companion {
        private long lastAction = Long.MIN_VALUE;

        public final String getNativeData(String name) {
            pagecore.Json params = new pagecore.Json().put("dataName", name);
            Object value = t.current().module("TMESKRBridgeModule").toNative(false, "getNativeData", params.toString(), null).result();
            return value == null ? "" : value.toString();
        }

        public final void log(String tag, LogLevel level, String content) {
            Logger.INSTANCE.log(tag, level, content);
        }

        public final long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        public final boolean isBlocked() {
            long now = pagecore.Clock.now();
            if (lastAction != Long.MIN_VALUE && now - lastAction < CLICK_INTERVAL_MS) return true;
            lastAction = now;
            return false;
        }
    }
}
