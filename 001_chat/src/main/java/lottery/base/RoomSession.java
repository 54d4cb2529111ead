/*
 * Reads the current room on each getCurrent call. It makes a getNativeData call to the bridge
 * module for "roomInfo" and takes roomId from the result. Instances are immutable and only the
 * companion creates them.
 */
package lottery.base;

import e.b.a.a.j.t;

/** The room the page is shown in, from the host's native data "roomInfo" (its roomId). */
public final class RoomSession {
    public static final Companion Companion = new Companion();
    private final String roomId;

    private RoomSession(String roomId) {
        this.roomId = roomId;
    }

    public final String getRoomId() {
        return roomId;
    }

    public static final class Companion {
        public final RoomSession getCurrent() {
            e.b.a.a.i.b.a.c params = new e.b.a.a.i.b.a.c();
            params.a("dataName", (Object) "roomInfo");
            Object roomInfo = t.current().module("TMESKRBridgeModule").toNative(false, "getNativeData", params.toString(), null).result();
            // A null result becomes "", and blank text is not parsed, so with no room info the id
            // is "" rather than an error.
            String text = roomInfo == null ? "" : roomInfo.toString();
            return new RoomSession(text.isBlank() ? "" : new e.b.a.a.i.b.a.c(text).g("roomId"));
        }
    }
}
