package com.tencent.tme.live.chat;

import android.app.Activity;
import android.content.Context;

import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.HttpRepos.ReposListener;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.ChatUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat sends of the "chat" HTTP module. The long connection never pushes the user's own messages
 * back (ConnNotifyRepos skips them), so an accepted message is shown here as the user's own.
 */
public class HttpRepos {
    private static final String TAG = "TMEChatHttpRepos";
    public static final String HTTP_MODULE = "chat";
    private static final int SUCCESS = 200;

    /**
     * Posts a typed or hot-word message to the current room. The listener (may be null) gets the
     * server's "result", or -1 when the request failed.
     */
    public static void sendRoomChat(Context context, String text, RoomchatMsg.MsgType type, int hotWordId,
                                    ReposListener<Integer> listener) {
        GameBean gameBean = Globals.getGameBeanSafe();
        long now = System.currentTimeMillis() / 1000;
        JSONObject params = new JSONObject();
        try {
            params.put("roomid", Globals.getCurrentRoom().id);
            params.put("user_nick", gameBean.nikeName);
            params.put("user_faceurl", gameBean.avatarUrl);
            params.put("msg_seq", now);
            params.put("msg_content", text);
            params.put("msg_type", type.getValue());
            params.put("hotword_id", String.valueOf(hotWordId));
            params.put("msg_timestamp", now);
        } catch (JSONException e) {
            TMELog.e(TAG, "sendRoomChat " + e.getMessage());
            return;
        }
        post(params, listener);
    }

    /**
     * Posts a message a Kuikly page built: its page data is the request body as it stands.
     */
    public static void sendKuiklyRoomChat(Activity activity, JSONObject pageData, ReposListener<Integer> listener) {
        post(pageData, listener);
    }

    private static void post(JSONObject params, ReposListener<Integer> listener) {
        NetAdapter.postJson(HTTP_MODULE, "roomChat", params, (code, msg, data) -> {
            int result = (code == SUCCESS && data != null) ? data.optInt("result", -1) : -1;
            TMELog.i(TAG, "roomChat code:" + code + ", result:" + result + ", msg:" + msg);
            if (result == 0) {
                showOwnMessage(params);
            }
            if (listener != null) {
                listener.callback(result);
            }
        });
    }

    private static void showOwnMessage(JSONObject params) {
        RoomchatMsg msg = new RoomchatMsg.Builder()
                .roomid(params.optString("roomid"))
                .openid(Globals.getGameBeanSafe().openid)
                .user_nick(params.optString("user_nick"))
                .msg_content(params.optString("msg_content"))
                .msg_type(RoomchatMsg.MsgType.fromValue(params.optInt("msg_type", 1)))
                .build();
        MainTools.getInstance().post(() -> {
            LinkedList<Object> msgList = new LinkedList<>();
            msgList.offer(ChatUtil.getInstance().getChatMsg(msg, true));
            NotifyEvent.publish("receiverChatMsg", msgList);
        });
    }
}
