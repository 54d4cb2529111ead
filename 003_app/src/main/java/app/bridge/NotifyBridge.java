/*
 * Routes notification traffic through the module that getNotifyModule looks up by the name
 * KRNotifyModule. sendEvent forwards filtered events, while addNotify and removeNotify add and
 * drop listeners. The last two share that module's counter c_3 and its map b_3, which ties each
 * callback reference to the id string sent with its addNotify call. A removal must therefore pass
 * the same reference that addNotify returned.
 */
package app.bridge;

import app.logging.AppLogger;
import app.logging.LogLevel;
import b.a.a.a.i.t;

/** Host channel for notification fan-out misc signals. */
public final class NotifyBridge extends b.a.a.a.a.i {

    public static final NotifyBridge INSTANCE = new NotifyBridge();

    public final void sendEvent(String eventName, b.a.a.a.h.b.a.c_2 eventData) {
        if (eventName == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "eventName"); throw null; }
        if (eventData == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "eventData"); throw null; }

        // Only prefixed biz events and the two known event names are forwarded
        boolean invalid = !kotlin.text.StringsKt.startsWith(eventName, "KuiklyBizEvent_", false)
                && !kotlin.jvm.internal.Intrinsics.areEqual((Object) eventName, (Object) "kuiklyChatMessage")
                && !kotlin.jvm.internal.Intrinsics.areEqual((Object) eventName, (Object) "kuiklyCoverStackChanged");
        // Matching is case-sensitive: KuiklyBizEvent_gift passes by prefix and kuiklyChatMessage
        // passes by exact match, while kuiklychatmessage is logged at DEBUG and dropped.
        if (invalid) {
            AppLogger.INSTANCE.log("KuiklyBizEvent", LogLevel.DEBUG, "命名不规范，不发送通知");
            return;
        }

        // The name and payload are wrapped under the keys event and data, and the wrapper is sent
        // under the single name kuiklyToNativeNotify.
        b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
        params.a_3.put("event", eventName);
        params.a_3.put("data", eventData);
        getNotifyModule().a("kuiklyToNativeNotify", params, false);
    }

    /**
     * Nothing is cached here, so each call repeats the lookup on b.a.a.a.f.b_2.d and casts the
     * result.
     */
    public final b.a.a.a.g.j getNotifyModule() {
        return (b.a.a.a.g.j) ((t) b.a.a.a.f.b_2.d.c(b.a.a.a.f.a.c_3.a())).b("KRNotifyModule");
    }

    public final String addNotify(String eventName, boolean crossProcess, kotlin.jvm.functions.Function1<? super b.a.a.a.h.b.a.c_2, kotlin.Unit> callback) {
        b.a.a.a.g.j self = getNotifyModule();
        if (eventName == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "eventName"); throw null; }
        if (callback == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "cb"); throw null; }

        // The counter is raised before use, so if it holds 4 the new listener gets id 5.
        self.c_3++;
        String id = String.valueOf(self.c_3);
        b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
        params.a("id", (Object) id);
        params.a_3.put("eventName", eventName);
        params.a("crossProcess", crossProcess);
        String cbRef = b.a.a.a.g.g.a(self, true, "addNotify", params.toString(), callback, false, 16, null).a;
        // A null reference ends in throwNpe, and b_3 is left unchanged.
        if (cbRef != null) {
            self.b_3.put(cbRef, id);
            return cbRef;
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    public final void removeNotify(String eventName, String callbackRef) {
        b.a.a.a.g.j self = getNotifyModule();
        if (eventName == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "eventName"); throw null; }
        if (callbackRef == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "callbackRef"); throw null; }

        // The mapping is removed first, so a second removal of the same reference finds nothing
        // and sends an empty id.
        String id = self.b_3.remove(callbackRef);
        b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
        if (id == null) id = "";
        params.a_3.put("id", (Object) id);
        params.a_3.put("eventName", eventName);
        b.a.a.a.g.g.a(self, false, "removeNotify", params.toString(), null, false, 24, null);
        b.a.a.a.d.a.c_3.a(self.a_3, callbackRef);
    }
}
