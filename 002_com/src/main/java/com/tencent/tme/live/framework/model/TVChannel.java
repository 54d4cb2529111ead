/*
 * Parses room-set configuration into TVChannel objects, each holding an ordered list of Room
 * entries. Rooms can be built from either JSON or the RoomInfoMsg protobuf message. A room's
 * status changes through setRoomStatus, which stores the value and then passes the room to
 * KNotifyManager. toJson serializes only the id and that status. The label constants and
 * isVideoType split room types into video and non-video kinds.
 */
package com.tencent.tme.live.framework.model;

import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomInfoMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.VidInfo;
import com.tencent.tme.live.framework.tools.PBUtils;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.biz.KNotifyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大图线房间配置
 */
public class TVChannel {
    public String roomSetTitle;// 直播间title
    public int roomSetPriority; // 优先级
    public String roomSetId;// 直播间id
    /**
     * Starts empty and is replaced by parse only when the rooms array is non-empty.
     */
    public List<Room> rooms = new ArrayList<>();// 直播间列表

    /**
     * Returns an empty list when roomsets is missing and skips non-object entries. A room set
     * whose rooms array is missing or empty keeps its empty list.
     */
    public static List<TVChannel> parse(JSONObject json) {
        JSONArray roomSetArray = json.optJSONArray("roomsets");
        List<TVChannel> roomSets = new ArrayList<>();
        if (null != roomSetArray) {
            for (int i = 0; i < roomSetArray.length(); i++) {
                JSONObject roomSetJSON = roomSetArray.optJSONObject(i);
                if (null != roomSetJSON) {
                    TVChannel roomSet = new TVChannel();
                    roomSet.roomSetTitle = roomSetJSON.optString("roomset_title", "");
                    roomSet.roomSetPriority = roomSetJSON.optInt("roomset_priority");
                    roomSet.roomSetId = roomSetJSON.optString("roomset_id", "");

                    JSONArray roomList = roomSetJSON.optJSONArray("rooms");
                    if (null != roomList && roomList.length() > 0) {
                        roomSet.rooms = Room.parse(roomList);
                    }// rooms
                    roomSets.add(roomSet);
                }
            }
        }// roomSetArray
        return roomSets;
    }

    /**
     * Returns null when the room set has no rooms.
     */
    public Room getFirstRoom() {
        if (rooms.size() > 0) {
            return rooms.get(0);
        }
        return null;
    }

    /**
     * Neither parse method sets address or status; status stays 0 until setRoomStatus is called.
     */
    public static class Room {
        public static final int STATUS_ENTER = 1;//进入直播间
        public static final int STATUS_EXIT = 2;//退出直播间

        public String title = "";// 房间标题
        public int type;// 房间类型
        public String vid = ""; // 视频ID
        public String id = "";// 房间ID
        public int onLineNum = 0;// 在线人数
        public String imageUrl = "";
        public int vidType = 0;// vid播放模式
        public String address = "";
        public int status = 0;

        public static List<Room> parse(JSONArray array) {
            List<Room> rooms = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject roomJSON = array.optJSONObject(i);
                if (null != roomJSON) {
                    Room room = new Room();
                    room.title = roomJSON.optString("room_title", "");
                    room.onLineNum = roomJSON.optInt("online_num", 0);
                    room.vid = roomJSON.optString("vid", "");
                    room.id = roomJSON.optString("roomid", "");
                    room.type = roomJSON.optInt("room_type");
                    room.vidType = roomJSON.optInt("vid_type");
                    room.imageUrl = roomJSON.optString("image_url");
                    rooms.add(room);
                }
            }
            return rooms;
        }

        /**
         * 通知房间状态更新
         * @param status
         */
        public void setRoomStatus(int status) {
            // Assigned before the notify call so the room handed to KNotifyManager already carries
            // the new status.
            this.status = status;
            KNotifyManager.notifyRoomInfoToKuikly(this);
        }

        /**
         * Returns an empty object when id is null. Otherwise roomStatus is the stored status, with
         * the unset value 0 reported as STATUS_EXIT (2).
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            if (this.id != null) {
                try {
                    json.put("roomId", this.id);
                    // 未设置状态时按退出直播间上报
                    json.put("roomStatus", status == 0 ? STATUS_EXIT : status);
                } catch (JSONException e) {
                    TMELog.e("Room", e.getLocalizedMessage());
                }
            }
            return json;
        }

        /**
         * Leaves out status.
         */
        @Override
        public String toString() {
            return new StringBuffer("Room{")
                    .append("title='")
                    .append(title)
                    .append('\'')
                    .append(", type=")
                    .append(type)
                    .append(", vid='")
                    .append(vid)
                    .append('\'')
                    .append(", id='")
                    .append(id)
                    .append('\'')
                    .append(", onLineNum=")
                    .append(onLineNum)
                    .append(", imageUrl='")
                    .append(imageUrl)
                    .append('\'')
                    .append(", vidType=")
                    .append(vidType)
                    .append(", address='")
                    .append(address)
                    .append('\'')
                    .append('}')
                    .toString();
        }

        /**
         * Builds a Room from the protobuf message through PBUtils helpers. vid and vidType are
         * read only when vid_info is present; otherwise they keep their empty-string and 0
         * defaults. address and status are not copied.
         */
        public static Room parse(RoomInfoMsg pbRoom) {
            Room room = new Room();
            room.id = PBUtils.stringSafe(pbRoom.roomid);
            room.type = PBUtils.integer2int(pbRoom.room_type.getValue());
            room.title = PBUtils.stringSafe(PBUtils.langToString(pbRoom.room_title));
            VidInfo vidInfo = pbRoom.vid_info;
            if (vidInfo != null) {
                room.vid = PBUtils.stringSafe(vidInfo.vid);
                room.vidType = PBUtils.integer2int(pbRoom.vid_info.vid_type.getValue());
            }
            room.onLineNum = PBUtils.integer2int(pbRoom.member_cnt);
            room.imageUrl = PBUtils.langToString(pbRoom.image_url);
            return room;
        }

        public static final int LABEL_LIVE = 1;//直播
        public static final int LABEL_REPLAY = 2;//回放
        public static final int LABEL_VOD = 4;//点播
        public static final int LABEL_IMAGE = 3;//图文

        /**
         * True for LABEL_LIVE, LABEL_REPLAY and LABEL_VOD (1, 2, 4). LABEL_IMAGE (3) and any other
         * value give false.
         */
        public static boolean isVideoType(int type) {
            if (type == LABEL_LIVE || type == LABEL_REPLAY || type == LABEL_VOD) {
                return true;
            }
            return false;
        }
    }
}
