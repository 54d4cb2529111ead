/*
 * Static request helpers that post JSON to the "core" module through NetAdapter and turn replies
 * into model objects for listener callbacks or for state on Globals. Most calls parse the reply's
 * "data" object only when errCode is 200, and otherwise still call the listener, with an empty
 * list or null. getConfig is shared by three config loaders; each passes a key array from
 * GlobalConfig and then publishes a refresh topic. getInitGlobalConfig installs a new
 * GlobalConfig, and its reply drives preRequestWithHttpToken, which prefetches pop-up window info
 * and TV tabs, and then applies the SDK log settings.
 */
package com.tencent.tme.live.std.repo;

import android.util.Log;

import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.BackIconBean;
import com.tencent.tme.live.framework.model.GlobalConfig;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.framework.model.RightTabsBean;
import com.tencent.tme.live.framework.model.ScheduleInfo;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.framework.model.TVTabInfo;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.std.common.Initialization;
import com.tencent.tme.log.TMELog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description http请求入口类
 */

public class HttpRepos {
    private static final String TAG = "TMEHttpRepos";
    private static final int SUCCESS = 200;
    public static final String HTTP_MODULE_CORE = "core";

    public static AtomicInteger atomicMsgSeq = new AtomicInteger(0);

    /**
     * 获取右侧tab列表
     */
    public static void getChatTabList(String roomId, ReposListener<RightTabsBean> listener) {
        // Building params inside the try means a JSONException skips the request entirely and the
        // listener is never called.
        JSONObject params = new JSONObject();
        try {
            params.put("roomid", roomId);
            String api = "getChatTabs";
            NetAdapter.postJson(
                    HTTP_MODULE_CORE,
                    api,
                    params,
                    (errCode, errMsg, data) -> {
                        // Stays null unless errCode is 200 and the reply holds a "data" object, so
                        // the listener receives null for every failure.
                        RightTabsBean rightTabsBean = null;
                        if (errCode == SUCCESS && data != null) {
                            JSONObject json = data.optJSONObject("data");
                            if (json != null) {
                                rightTabsBean = RightTabsBean.parse(json);
                            }
                        }

                        if (listener != null) {
                            listener.callback(rightTabsBean);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取配置信息
     *
     * @param key 配置项key
     */
    private static void getConfig(String roomId, JSONArray key, ReposListener<JSONObject> callback) {
        // Unlike the other helpers, this hands the callback the whole reply, not its "data" field;
        // it passes null for a non-200 code or a JSONException, so the callback runs in each path
        // shown.
        JSONObject params = new JSONObject();
        try {
            params.put("config_key", key);
            params.put("roomid", roomId);
            GameBean gameBean = Globals.getGameBeanSafe();
            // game_ver is sent only when a game bean is available; otherwise the request goes out
            // without it.
            if (gameBean != null) {
                params.put("game_ver", gameBean.gameVersion);
            }
            String api = "getConfig";
            NetAdapter.postJsonWithoutAuth(
                    HTTP_MODULE_CORE,
                    api,
                    params,
                    (errCode, errMsg, data) -> {
                        if (errCode == SUCCESS) {
                            if (callback != null) {
                                callback.callback(data);
                            }
                        } else {
                            if (callback != null) {
                                callback.callback(null);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(null);
            }
        }
    }

    /**
     * 获取进入直播配置
     */
    public static void getEnterLiveConfig() {
        getConfig(
                null,
                GlobalConfig.TVConfigs.getConfigParams(),
                data -> {
                    // Parses only when the reply carries a "data" object, but publishes
                    // enterLiveConfigRefresh either way, so subscribers learn the request ended
                    // even on failure.
                    if (data != null && data.optJSONObject("data") != null) {
                        Globals.getGlobalConfigSafe().getTVConfigs().parse(data);
                    }
                    NotifyEvent.publish("enterLiveConfigRefresh");
                });
    }

    /**
     * 获取进房配置
     */
    public static void getEnterRoomConfig() {
        // The room id is captured before the request so the reply can be matched to the room that
        // asked for it.
        final String fRoomId = Globals.getCurrentRoom().id;
        getConfig(
                fRoomId,
                GlobalConfig.RoomConfigs.getConfigParams(),
                data -> {
                    // If the current room changed meanwhile, for example a request for "A"
                    // answered after the room became "B", the reply is dropped and no refresh
                    // topic is published, so one room's config never lands on another.
                    if (fRoomId == null || !fRoomId.equals(Globals.getCurrentRoom().id)) {
                        return;
                    }
                    if (data != null && data.optJSONObject("data") != null) {
                        Globals.getGlobalConfigSafe()
                                .getRoomConfigs()
                                .parse(Globals.getCurrentRoom().id, data);
                    }
                    NotifyEvent.publish("enterRoomConfigRefresh");
                });
    }

    public static void getInitGlobalConfig(String gameInitJson, ReposListener<GlobalConfig> listener) {
        // The fresh GlobalConfig is installed before the request, so readers see an uninitialised
        // config until the reply arrives.
        Globals.setGameConfig(new GlobalConfig());
        getConfig(
                null,
                GlobalConfig.SDKConfigs.getConfigParams(),
                data -> {
                    GlobalConfig globalConfig = Globals.getGlobalConfigSafe();
                    // isInit and result are set only for a non-null reply; on failure the listener
                    // still receives the config with whatever SDK defaults it holds.
                    if (data != null) {
                        globalConfig.isInit = true;
                        globalConfig.result = data.optInt("result");
                        globalConfig.getSDKConfigs().parse(data);
                    }

                    if (listener != null) {
                        listener.callback(globalConfig);
                    }
                    NotifyEvent.publish("initConfigRefresh");

                    // Runs only from this callback and after the listener and initConfigRefresh,
                    // so the pop-up and tab prefetches happen once per init reply.
                    preRequestWithHttpToken(globalConfig);

                    boolean isLogOpen = globalConfig.getSDKConfigs().logSwitch;
                    // Guarded so an exception from setLog is logged and does not stop the JSON
                    // dump below.
                    try {
                        Initialization.setLog(isLogOpen, globalConfig.getSDKConfigs().threadWriteLogOff);
                    } catch (Exception e) {
                        TMELog.e(TAG, "Initialization.setLog:" + e.getMessage());
                    }
                    // 打印json
                    if (isLogOpen) {
                        if (data != null) {
                            Log.i(TAG, "getInitGlobalConfig:" + data);
                        }
                        Log.i(TAG, "gameInitJson:" + gameInitJson);
                    }
                });
    }

    /**
     * 获取tv列表数据
     */
    public static void getRooms(ReposListener<List<TVChannel>> listener) {
        JSONObject params = new JSONObject();
        String api = "getRooms";
        NetAdapter.postJson(
                HTTP_MODULE_CORE,
                api,
                params,
                (errCode, errMsg, data) -> {
                    // Starts as an empty list, so the listener gets an empty list rather than null
                    // on failure.
                    List<TVChannel> rooms = new ArrayList<>();
                    if (errCode == SUCCESS && data != null) {
                        JSONObject json = data.optJSONObject("data");
                        if (json != null) {
                            rooms = TVChannel.parse(json);
                        }
                    }

                    if (listener != null) {
                        listener.callback(rooms);
                    }
                });
    }


    /**
     * 获取预约列表
     */
    public static void getScheduleList(int type,
                                       long timestamp,
                                       ReposListenerWithParam<List<ScheduleInfo>> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("timestamp", timestamp);
            String api = "getScheduleList";
            NetAdapter.postJson(
                    HTTP_MODULE_CORE,
                    api,
                    params,
                    (errCode, errMsg, data) -> {
                        List<ScheduleInfo> scheduleInfos = new ArrayList<>();
                        // Stays false on failure and reaches the listener as the untyped second
                        // argument, boxed as a Boolean.
                        boolean isLastPage = false;
                        if (errCode == SUCCESS && data != null) {
                            JSONObject json = data.optJSONObject("data");
                            if (null != json) {
                                isLastPage = json.optBoolean("is_last_page");
                                scheduleInfos = ScheduleInfo.parseSeasonList(json);
                            }
                        }
                        if (listener != null) {
                            listener.callback(scheduleInfos, isLastPage);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取频道tab列表
     */
    public static void getTvTabList(
            ReposListener<List<TVTabInfo>> listener,
            ReposListener<BackIconBean> backIconListener) {
        JSONObject params = new JSONObject();
        String api = "getTVTabs";
        NetAdapter.postJsonWithoutAuth(
                HTTP_MODULE_CORE,
                api,
                params,
                (errCode, errMsg, data) -> {
                    // Both listeners are called once each in every reply; on failure the tab list
                    // is empty and the back icon is null.
                    List<TVTabInfo> tvTabs = new ArrayList<>();
                    BackIconBean backIconBean = null;
                    if (errCode == SUCCESS && data != null) {
                        JSONObject json = data.optJSONObject("data");
                        if (json != null) {
                            tvTabs = TVTabInfo.parse(json);
                            backIconBean = BackIconBean.parse(json);
                        }
                    }

                    if (listener != null) {
                        listener.callback(tvTabs);
                    }

                    if (null != backIconListener) {
                        backIconListener.callback(backIconBean);
                    }
                });
    }

    /**
     * 预请求频道tab
     */
    public static void preFetchTVTabs() {
        getTvTabList(
                result -> {
                    // An empty or null tab list leaves previously stored tabs in place.
                    if (result != null && result.size() > 0) {
                        Globals.getGlobalConfigSafe().setTabList(result);
                    }
                },
                result -> {
                    if (null != result) {
                        Globals.getGlobalConfigSafe().setBackIcon(result.getBackIcon());
                    }
                });
    }


    /**
     * 获取悬浮窗信息(内部)
     */
    public static void getPopTVInfo() {
        com.tencent.tme.live.poptv.repository.HttpRepos.getPopUpWindowCfg(
                new com.tencent.tme.live.framework.common.HttpRepos.ReposListener<PopTVCfgBean>() {
                    @Override
                    public void callback(PopTVCfgBean data) {
                        // Stores whatever is delivered, null included, replacing the previous
                        // value.
                        Globals.mPopLiveInfo = data;
                    }
                });
    }

    /**
     * The pop-up request runs only when popTVSwitchOpen is set; the tab prefetch always runs.
     */
    private static void preRequestWithHttpToken(GlobalConfig config) {
        // 悬浮窗逻辑
        if (config.getSDKConfigs().popTVSwitchOpen) {
            getPopTVInfo();
        }

        preFetchTVTabs();
    }

    public interface ReposListener<T> {
        void callback(T result);
    }

    /**
     * The second parameter carries per-call extras; getScheduleList uses it for is_last_page.
     */
    public interface ReposListenerWithParam<T> {
        void callback(T result, Object any);
    }
}
