/*
 * Static helpers that turn host state (network type, room info and login tickets) into JSON and
 * broadcast each one as a named global notify event through TMESNotifyService. Payloads are logged
 * only when Configs.isWhite or Configs.isDebug is set.
 */
package com.tencent.tmes.tkuikly.biz;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.host.TMESNotifyService;
import com.tencent.tmes.tkuikly.util.KNetUtils;

import org.json.JSONObject;

public class KNotifyManager {

    private static final String TAG = "KNotifyManager";
    
    /**
     * 网络状态变化后通知Kuikly侧
     */
    public static void notifyNetStatusToKuikly(int netWorkStatus) {
        // The raw host status is first mapped to a Kuikly network type, and only that mapped value
        // is wrapped into the JSON payload.
        JSONObject pageDataJSON = KNetUtils.netWorkStatusToJson(KNetUtils.getKuiklyNetType(netWorkStatus));
        if (Configs.isWhite || Configs.isDebug) {
            TMELog.d(TAG, "notifyNetStatusToKuikly pageDataJSON:" + pageDataJSON);
        }
        TMESNotifyService.sendGlobalNotify("networkStatusChanged", pageDataJSON);
    }

    /**
     * 通知Kuikly侧房间信息
     */
    public static void notifyRoomInfoToKuikly(TVChannel.Room room) {
        // room must not be null, since it is dereferenced before anything is sent.
        JSONObject pageDataJSON = room.toJson();
        if (Configs.isWhite || Configs.isDebug) {
            TMELog.d(TAG, "notifyRoomInfoToKuikly pageDataJSON:" + pageDataJSON);
        }
        TMESNotifyService.sendGlobalNotify("updateRoomInfo", pageDataJSON);
    }

    /**
     * 通知Kuikly侧ticket信息
     */
    public static void notifyTicketsToKuikly() {
        JSONObject pageDataJSON = Globals.getMsdkTicketsSafe().toJsonWithSToken();
        if (Configs.isWhite || Configs.isDebug) {
            // ticket contents are credentials and are not written to the log
            TMELog.d(TAG, "notifyTicketsToKuikly");
        }
        TMESNotifyService.sendGlobalNotify("updateTicketsInfo", pageDataJSON);
    }
}
