// The live screens' answers of the live service's stand-in (LiveServer, "--routes LiveApiRoutes"): the paths that
// keep state or look something up. Their data is what the run gives LiveServer (--answers FILE, or the "answer"
// command), under the path of the answer that holds it; core/getConfig, core/getTVTabs, core/getChatTabs,
// core/getRooms and popupwin/getPopupWin are the given answers as they stand. core/getConfig, core/getTVTabs and
// popupwin/getPopupWin, which the client posts without auth (before it has a token), are served without one.
//   core/getStreamInfo {vid}: the "streams" of the room with that vid in the given core/getRooms answer (a field
//        the client ignores there), as {"result":0,"data":{"streams":[...]}}; an unknown vid gets result 1.
//   treasurebox/getTreasureBox {roomid}: the given answer, each box received here marked with status 1.
//   treasurebox/recvTreasureBox {boxid, role, roomid, platid}: a box of the given answer not yet received is
//        marked received and answered with its "gifts" as gift_props; an unknown box gets result 1, a box
//        received before result 2.
//   chat/roomChat {roomid, msg_content, msg_type, ...}: kept and printed; result 1 when the room is not in the
//        given core/getRooms answer or the message is empty.
// Each decision prints one "live-server ..." line.

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveApiRoutes {
    static final Set<String> RECEIVED = ConcurrentHashMap.newKeySet();
    static final List<JSONObject> CHATS = new CopyOnWriteArrayList<>();

    public static void register(LiveServer live) {
        live.openPaths.addAll(List.of("core/getConfig", "core/getTVTabs", "popupwin/getPopupWin"));
        live.route("core/getStreamInfo", call -> streamInfo(live, call.json().optString("vid")));
        live.route("treasurebox/getTreasureBox", call -> treasureBox(live));
        live.route("treasurebox/recvTreasureBox", call -> receive(live, call.json().optString("boxid")));
        live.route("chat/roomChat", call -> roomChat(live, call.json()));
    }

    /** The answer the run gave for a path, as LiveServer reads it; an empty object when none. */
    static JSONObject given(LiveServer live, String path) throws Exception {
        String answer = live.answers.get(path);
        if (answer == null && live.answersFile != null) {
            JSONObject file = new JSONObject(new String(Files.readAllBytes(live.answersFile.toPath()), StandardCharsets.UTF_8));
            if (file.has(path)) {
                answer = file.get(path).toString();
            }
        }
        return answer == null ? new JSONObject() : new JSONObject(answer);
    }

    /** Every room of the given core/getRooms answer (data.roomsets[].rooms[]). */
    static List<JSONObject> rooms(LiveServer live) throws Exception {
        List<JSONObject> rooms = new CopyOnWriteArrayList<>();
        JSONObject data = given(live, "core/getRooms").optJSONObject("data");
        JSONArray sets = data == null ? null : data.optJSONArray("roomsets");
        for (int i = 0; sets != null && i < sets.length(); i++) {
            JSONArray list = sets.getJSONObject(i).optJSONArray("rooms");
            for (int j = 0; list != null && j < list.length(); j++) {
                rooms.add(list.getJSONObject(j));
            }
        }
        return rooms;
    }

    static String streamInfo(LiveServer live, String vid) throws Exception {
        for (JSONObject room : rooms(live)) {
            if (room.optString("vid").equals(vid) && room.has("streams")) {
                LiveServer.print("stream info vid=" + vid + " " + room.getJSONArray("streams"));
                return reply(0, "ok").put("data", new JSONObject().put("streams", room.getJSONArray("streams"))).toString();
            }
        }
        LiveServer.print("stream info vid=" + vid + ": no such vid");
        return reply(1, "no stream for vid " + vid).toString();
    }

    static String treasureBox(LiveServer live) throws Exception {
        JSONObject answer = given(live, "treasurebox/getTreasureBox");
        JSONObject data = answer.optJSONObject("data");
        JSONArray boxes = data == null ? null : data.optJSONArray("boxs");
        for (int i = 0; boxes != null && i < boxes.length(); i++) {
            JSONObject box = boxes.getJSONObject(i);
            if (RECEIVED.contains(box.optString("boxid"))) {
                box.put("status", 1);
            }
        }
        LiveServer.print("treasure boxes received=" + RECEIVED);
        return answer.toString();
    }

    static String receive(LiveServer live, String boxId) throws Exception {
        JSONObject data = given(live, "treasurebox/getTreasureBox").optJSONObject("data");
        JSONArray boxes = data == null ? null : data.optJSONArray("boxs");
        for (int i = 0; boxes != null && i < boxes.length(); i++) {
            JSONObject box = boxes.getJSONObject(i);
            if (box.optString("boxid").equals(boxId)) {
                if (!RECEIVED.add(boxId)) {
                    LiveServer.print("box " + boxId + " received before");
                    return reply(2, "box " + boxId + " received before").toString();
                }
                JSONArray gifts = box.optJSONArray("gifts");
                LiveServer.print("box " + boxId + " received, gifts " + gifts);
                return reply(0, "ok").put("data", new JSONObject().put("boxid", boxId)
                        .put("gift_props", gifts == null ? new JSONArray() : gifts)).toString();
            }
        }
        LiveServer.print("box " + boxId + ": no such box");
        return reply(1, "no box " + boxId).toString();
    }

    static String roomChat(LiveServer live, JSONObject message) throws Exception {
        String roomId = message.optString("roomid");
        boolean known = false;
        for (JSONObject room : rooms(live)) {
            known |= room.optString("roomid").equals(roomId);
        }
        if (!known) {
            LiveServer.print("chat refused: no room " + roomId);
            return reply(1, "no room " + roomId).toString();
        }
        if (message.optString("msg_content").trim().isEmpty()) {
            LiveServer.print("chat refused: empty message");
            return reply(1, "empty message").toString();
        }
        CHATS.add(message);
        LiveServer.print("chat room=" + roomId + " type=" + message.optInt("msg_type") + " from="
                + message.optString("user_nick") + ": " + message.optString("msg_content"));
        return reply(0, "ok").toString();
    }

    static JSONObject reply(int result, String msg) throws Exception {
        return new JSONObject().put("result", result).put("msg", msg);
    }
}
