/*
 * Static helpers that post JSON requests to the "treasurebox" module through NetAdapter and pass
 * the parsed results to listeners. getTreasureBox sends the current room id and hands back a
 * Reward or null. recvTreasureBox sends the box, role, room and platform ids, then reports a
 * result code, the box id it was asked about, and the gift items from the response. If building
 * the request throws JSONException, the error is only printed and no callback is made.
 */
package com.tencent.tme.live.reward;

import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.Reward;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.view.dialog.TMESBizDialog;
import com.tencent.tme.log.TMELog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRepos {
    private static final String TAG = "TMEHttpRepos";
    public static final String HTTP_MODULE = "treasurebox";

    /**
     * This is compared with the transport code passed to the NetAdapter callback. The body's own
     * "result" field is a separate value, and getTreasureBox treats it as successful only when it
     * is 0.
     */
    private static final int SUCCESS = 200;
    public static AtomicInteger atomicMsgSeq = new AtomicInteger(0);

    public interface ReposListener<T> {
        void callback(T data);
    }

    /**
     * Here result is the body's "result" field, or -1 if the transport code was not 200. The list
     * is never null but may be empty.
     */
    public interface ReposListenerWithParam {
        void callback(int result, String boxId, List<TMESBizDialog.InformItem> informItems);
    }

    /**
     * If the room id is empty, the method returns before any request is sent and the listener is
     * never called. It is also not called when the code is not 200 or the body is null. It
     * receives null when "data" is missing or "result" is not 0.
     */
    public static void getTreasureBox(final ReposListener<Reward> listener){
        JSONObject jsonObject=new JSONObject();
        try {
            TVChannel.Room room = Globals.getCurrentRoom();
            if (TextUtils.isEmpty(room.id)) {
                return;
            }
            jsonObject.put("roomid", room.id);
            NetAdapter.postJson(HTTP_MODULE, "getTreasureBox",jsonObject,(int code, String msg, JSONObject data) -> {
                if(code==SUCCESS && data!=null){
                    JSONObject jsonData = data.optJSONObject("data");
                    int result = data.optInt("result");
                    Reward reward = null;
                    if(jsonData!=null && result==0){
                        reward= Reward.parse(jsonData);
                    }
                    if (listener != null) {
                        listener.callback(reward);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is called once for every response, successful or not. It receives the boxId
     * argument, not the "boxid" from the response, which is only logged.
     */
    public static void recvTreasureBox(String boxId,final ReposListenerWithParam listener){
        JSONObject jsonObject=new JSONObject();
        try {
            TVChannel.Room room = Globals.getCurrentRoom();
            jsonObject.put("boxid", boxId);
            jsonObject.put("role", Globals.getGameBeanSafe().roleid);
            jsonObject.put("roomid", room.id);
            // The platform id is sent as a string, unlike the other fields, which are put as they
            // are.
            jsonObject.put("platid",String.valueOf(Globals.getGameBeanSafe().platid));
            NetAdapter.postJson(HTTP_MODULE, "recvTreasureBox",jsonObject,(int code, String msg, JSONObject data) -> {
                int result = -1;
                if (code == SUCCESS) {
                    result = data.optInt("result");
                }
                // The body can be null on failed responses, so "data" is read only from a non-null
                // body.
                JSONObject jsonObject1 = data != null ? data.optJSONObject("data") : null;
                String id = null;
                List<TMESBizDialog.InformItem> informItems = new ArrayList<>();
                if (jsonObject1 != null) {
                    id = jsonObject1.optString("boxid");
                    JSONArray gift_props = jsonObject1.optJSONArray("gift_props");
                    if (gift_props != null) {
                        int len = gift_props.length();
                        // Each entry of "gift_props" becomes one InformItem, in array order. If
                        // "data" or the array is absent, the list stays empty.
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject2 = gift_props.optJSONObject(i);
                            TMESBizDialog.InformItem informItem = new TMESBizDialog.InformItem();
                            informItem.id = jsonObject2.optString("giftid");
                            informItem.iconUrl = jsonObject2.optString("icon");
                            informItem.name = jsonObject2.optString("name");
                            informItems.add(informItem);
                        }
                    }
                }
                TMELog.i("recvTreasureBoxTAG","result:"+result+",boxid:"+id+",msg:"+msg+",code:"+code);
                if (listener != null) {
                    listener.callback(result, boxId, informItems);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
