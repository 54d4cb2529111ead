/*
 * Sends one record with the keys tag, level and content, under the name log, through the module
 * that BridgeHub's getNotifyModule returns. All three arguments are required, and a null one
 * throws before anything is sent.
 */
package app.logging;

import b.a.a.a.a.i;
import app.bridge.BridgeHub;

import kotlin.jvm.internal.Intrinsics;

/** Host/native logger bridge. */
public final class AppLogger extends i {

    public static final AppLogger INSTANCE = new AppLogger();

    public final void log(String tag, LogLevel level, String content) {
        if (tag == null) { Intrinsics.checkParameterIsNotNull(null, "tag"); throw null; }
        if (level == null) { Intrinsics.checkParameterIsNotNull(null, "level"); throw null; }
        if (content == null) { Intrinsics.checkParameterIsNotNull(null, "content"); throw null; }

        b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
        params.a_3.put("tag", tag);
        // The level is sent as its int value rather than its name; WARN, for example, goes out as
        // 3.
        params.b("level", level.value);
        params.a_3.put("content", content);
        BridgeHub.INSTANCE.getNotifyModule().a("log", params, null);
    }
}
