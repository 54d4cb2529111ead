package app.base;

import a.b.a.a.i.b.a.c;
import app.platform.NativeBridge;

/** The live room: its id, from the host's native data "roomInfo" ({roomId, ...}). */
public final class RoomManager {
    public static final Companion Companion = new Companion();
    private static final RoomManager instance = new RoomManager();

    public String getRoomId() {
        String roomInfo = NativeBridge.INSTANCE.getNativeData("roomInfo");
        return roomInfo.startsWith("{") ? c.parse(roomInfo).g("roomId") : "";
    }

    public static final class Companion {
        public RoomManager getInstance() {
            return instance;
        }
    }
}
