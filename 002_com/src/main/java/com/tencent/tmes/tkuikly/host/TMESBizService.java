/*
 * Turns two script-side requests into events on the default NotificationCenter: one closes the
 * pop-up window, the other pauses or resumes the player depending on a JSON flag. The public
 * constants are the method names that the host service's call dispatcher matches against.
 */
package com.tencent.tmes.tkuikly.host;

import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tmes.tkuikly.common.TMESPlayerResume;
import com.tencent.tmes.tkuikly.common.TMESPlayerStop;
import com.tencent.tmes.tkuikly.common.TMESTreasureCloseEvent;

import org.json.JSONObject;

/**
 * 业务相关接口转发
 */
public class TMESBizService {

    private static final String TAG = "TMESBizService";
    //宝箱，关闭弹窗
    public static final String CLOSE_ANDROID_POP_WINDOW = "closeAndroidPopWindow";
    //控制播放器暂停&继续
    public static final String CONTROL_PLAYER_STATE = "controlPlayerState";
    private static final String CONTENT = "content";

    //关闭弹窗
    public void closeAndroidPopWindow() {
        TMELog.d(TAG, "closeAndroidPopWindow is called ");
        NotificationCenter.defaultCenter().publish(new TMESTreasureCloseEvent());
    }

    /**
     * 控制播放器暂停&继续
     */
    public void setControlPlayerState(String jsonStr) {
        TMELog.d(TAG, "setControlPlayerState jsonStr:" + jsonStr);
        if (null == jsonStr || jsonStr.isEmpty()) {
            TMELog.e(TAG, "setControlPlayerState failed, params empty");
            return;
        }
        // Malformed JSON is logged and nothing is published.
        try {
            JSONObject paramsJson = new JSONObject(jsonStr);
            // 控制播放器状态 1暂停 其他继续
            boolean enable = paramsJson.optInt(CONTENT, 0) == 1;
            boolean isUserClick = paramsJson.optInt("userStop", 0) == 1;

            // Only a content of 1 pauses; a missing or other value resumes, so
            // {"content":1,"userStop":1} publishes TMESPlayerStop(true) while {} publishes
            // TMESPlayerResume.
            if (enable) {
                NotificationCenter.defaultCenter().publish(new TMESPlayerStop(isUserClick));
            } else {
                NotificationCenter.defaultCenter().publish(new TMESPlayerResume());
            }
            TMELog.d(TAG, "setControlPlayerState enable:" + enable);
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
    }
}
