/*
 * Holds app-wide configuration: a single shared instance kept in Globals, whose result code and
 * init flag parse updates, plus three lazily created sections (SDK, room, TV). Each section takes
 * the same path from the root reply through "data" and "config_key", then its parseKey reads flat
 * keys, most of them ints sent as strings and compared with 1. In each section, getConfigParams
 * lists exactly the keys its parseKey reads, so the two must change together. The SDK section also
 * passes sub-values to ConnLifeMonitorInfo, GMConfigs and SPUtils, and the TV section passes one
 * to HttpLogBiz.
 */
package com.tencent.tme.live.framework.model;

import com.tencent.tme.biz.network.MinaMonitorConfig;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.log.HttpLogBiz;
import com.tencent.tme.live.framework.tools.SPUtils;
import com.tencent.tme.live.framework.tools.TextUtil;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.TMEJSONObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalConfig {
    /**
     * Copied from the reply's "result" by parse; optInt makes it 0 when the key is absent or not
     * numeric.
     */
    public int result = 0;
    /**
     * Set true by parse and never cleared in this class.
     */
    public boolean isInit = false;
    /**
     * Key names looked up inside "config_key". Each must match the reply's spelling exactly,
     * because a mismatch silently falls back to the default in parseKey.
     */
    public static final String CONN_LIFE_MONITOR_CFG = "conn_life_monitor_cfg";
    public static final String MSDK_TOKEN_FETCH_INTERVAL = "msdk_token_fetch_interval";
    public static final String KUIKLY_COMPONENTS_SWITCH = "kuikly_switch";
    public static final String KUIKLY_USE_V1_SWITCH = "kuikly_newresloader_off";
    public static final String THREAD_WRITE_LOG_OFF = "thread_write_log_off";
    public static final String PROCESS_INIT_OPTIMIZATION_OFF = "process_init_optimization_off";
    public static final String TV_DESTROY_OPTIMIZE_OFF = "tv_destroy_optimize_off";
    private static final String KUIKLY_PRELOAD_DELAY_MS = "kuikly_preload_delay_ms";
    public static final String KUIKLY_BUNDLE_DELETE_SWITCH = "kuikly_bundle_delete_switch";

    //流程
    private static final String POP_TIMER_INTERVAL = "pop_timer_interval";
    private static final String ROOM_TIMER_INTERVAL = "room_timer_interval";
    private static final String POPTV_CFG_UPDATE_INTERVAL = "popup_cfg_update_interval";

    //聊天
    private static final String CHAT_CD = "chat_cd";
    private static final String ENTER_ROOM_WORDING = "enter_room_wording";

    //消息数
    private static final String MAX_MESSAGE_COUNT = "max_message_count";

    //共享功能key
    private static final String ANDROID_NOTCH_ADAPTER_SWITCH = "android_notch_adapter_switch";
    private static final String PLAYER_LOG_SWITCH = "player_log_switch";
    private static final String LOG_SWITCH = "log_switch";
    private static final String DANMU_SWITCH = "danmu_switch";
    private static final String CHAT_SWITCH = "chat_switch";
    private static final String TV_SWITCH = "tv_switch";
    private static final String POP_TV_SWITCH = "pop_tv_switch";
    private static final String PLAYER_DISABLED = "player_disabled";
    private static final String HOT_WORD_LIST = "hot_word_list";
    private static final String REWARD_SWITCH = "reward_switch";
    private static final String REWARD_ENTRANCE_NORMAL_ICON = "reward_entrance_normal_icon";
    private static final String REWARD_ENTRANCE_RECV_ICON = "reward_entrance_recv_icon";

    //剧场
    private static final String BACK_ICON = "back_icon";
    private static final String FEED_BACK_URL = "feed_back_schema";
    public static final String DISABLE_TMES_DANMUKU = "disable_tmes_danmuku_android";
    private static final String KUIKLY_ENTRANCE_SCHEMA = "kuikly_entrance_container_schema";
    private static final String FEEDBACK_REPORT_LOG_SWITCH = "feedback_report_log_switch";
    private static final String LOG_REPORT_TASK_SWITCH = "log_report_task_switch";
    private static final String LOG_REPORT_TASK_INFO = "log_report_task_info";

    /**
     * Read by SDKConfigs, and also passed to GMConfigs.parse as the name under which the raw value
     * is handed over.
     */
    public static final String ENV_INFO = "env_info";
    /**
     * parse never touches this; it changes only through setBackIcon and starts as "".
     */
    public String backIcon = "";
    /**
     * The three sections start null and are created on the first call to their getter.
     */
    private SDKConfigs mSDKConfigs;
    private RoomConfigs mRoomConfigs;
    private TVConfigs mTVConfigs;
    /**
     * Stays null until setTabList; getTabList does not create an empty list, so callers must
     * handle null.
     */
    private List<TVTabInfo> tvTabInfoList;

    /**
     * Installs a new shared instance in Globals only while none exists, then updates that same
     * object in place. Only "result" is read from data, so backIcon, the sections and the tab list
     * keep their values, and any reference already held elsewhere sees the update.
     */
    public static GlobalConfig parse(JSONObject data) {
        if (Globals.mGlobalConfig == null) {
            Globals.setGameConfig(new GlobalConfig());
        }

        GlobalConfig globalConfig = Globals.getGlobalConfigSafe();
        globalConfig.result = data.optInt("result");
        globalConfig.isInit = true;

        TMELog.i("GlobalConfig parse:" + Globals.getGlobalConfigSafe().toString());

        // The same object that was just updated, read back from the Globals field.
        return Globals.mGlobalConfig;
    }

    public String getBackIcon() {
        return backIcon;
    }

    public RoomConfigs getRoomConfigs() {
        // A section created here holds only its field defaults until someone calls its parse with
        // a reply.
        if (mRoomConfigs == null) {
            mRoomConfigs = new RoomConfigs();
        }
        return mRoomConfigs;
    }

    public SDKConfigs getSDKConfigs() {
        if (mSDKConfigs == null) {
            mSDKConfigs = new SDKConfigs();
        }
        return mSDKConfigs;
    }

    public TVConfigs getTVConfigs() {
        if (mTVConfigs == null){
            mTVConfigs = new TVConfigs();
        }
        return mTVConfigs;
    }

    public List<TVTabInfo> getTabList() {
        return tvTabInfoList;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public void setTabList(List<TVTabInfo> tabList) {
        this.tvTabInfoList = tabList;
    }

    /**
     * Base for the three sections: holds the feedback URL and hot word list and unwraps the reply
     * before calling parseKey. Each subclass sets only the fields its own parseKey touches, so
     * RoomConfigs never sets feedbackUrl and it stays "".
     */
    public static abstract class CommonConfig {

        // 剧场反馈入口
        public String feedbackUrl = "";

        // 热词
        public List<HotWord> hotWordList;

        /**
         * Expects {"data":{"config_key":{...}}}. If rootJson, "data" or "config_key" is missing,
         * nothing changes and earlier values survive.
         */
        public void parse(JSONObject rootJson) {
            if (rootJson != null) {
                JSONObject dataObj = rootJson.optJSONObject("data");
                if (dataObj != null) {
                    JSONObject configKeyObj = dataObj.optJSONObject("config_key");
                    if (configKeyObj != null) {
                        parseKey(configKeyObj);
                    }
                }
            }
        }

        /**
         * Package-private, so only classes in this package can implement or call it.
         */
        abstract void parseKey(JSONObject data);

    }


    /**
     * TV view settings; each of its three switches is on only when its key parses to 1, with 0 as
     * the fallback.
     */
    public static class TVConfigs extends CommonConfig {
        public String kuiklyEntranceSchema = "";
        public boolean disableTMESDanmuku = false;
        public boolean feedbackReportLogSwitch;
        public boolean logReportTaskSwitch;
        @Override
        void parseKey(JSONObject data) {
            feedbackUrl = data.optString(FEED_BACK_URL);
            disableTMESDanmuku = TMEJSONObject.optStringToInt(data, GlobalConfig.DISABLE_TMES_DANMUKU, 0) == 1;
            kuiklyEntranceSchema = data.optString(KUIKLY_ENTRANCE_SCHEMA);
            feedbackReportLogSwitch = TMEJSONObject.optStringToInt(data, GlobalConfig.FEEDBACK_REPORT_LOG_SWITCH, 0) == 1;
            logReportTaskSwitch = TMEJSONObject.optStringToInt(data, GlobalConfig.LOG_REPORT_TASK_SWITCH, 0) == 1;
            // Passes the raw task string, "" when absent, to HttpLogBiz on every parse, so this
            // handling runs again each time the config is refreshed.
            HttpLogBiz.handleLogReportTask(data.optString(GlobalConfig.LOG_REPORT_TASK_INFO));
        }

        /**
         * Exactly the six keys parseKey reads; add any new key in both places.
         */
        public static JSONArray getConfigParams() {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(FEED_BACK_URL);
            jsonArray.put(DISABLE_TMES_DANMUKU);
            jsonArray.put(KUIKLY_ENTRANCE_SCHEMA);
            jsonArray.put(FEEDBACK_REPORT_LOG_SWITCH);
            jsonArray.put(LOG_REPORT_TASK_SWITCH);
            jsonArray.put(LOG_REPORT_TASK_INFO);
            return jsonArray;
        }
    }

    /**
     * The field initialisers are the values in effect before parse, and parseKey passes the same
     * numbers as fallbacks, so a missing key restores them. The exceptions are
     * kuiklyPreloadDelayMs, which falls back to -1 instead of 0, and enterRoomWording, which goes
     * from null to "".
     */
    public static class SDKConfigs extends CommonConfig {

        // 弹幕弹窗
        public int popTimerInterval = 10;
        // 获取token间隔
        public int msdkTokenFetchInterval = 30;
        // 弹窗配置更新间隔
        public int popTVCfgUpdateInterval = 10;
        // 房间+配置更新间隔
        public int roomTimerInterval = 10;

        // 聊天cd
        public int chatCd = 3;

        // 默认文案
        public String enterRoomWording;

        // 最大弹幕数
        public int maxMessageCount = 60;

        // 非刘海屏
        public boolean notchAdapterSwitchOpen = true;

        // 日志
        public boolean playerLogSwitchOpen = false;
        public boolean logSwitch = false;

        // 弹出弹窗直播间开关
        public boolean popTVSwitchOpen = false;

        // 弹幕开关
        public boolean danmuVisible = false;

        // 聊天窗开关
        public boolean chatSwitchOpen = false;

        // 播放器开关
        public boolean tvSwitchOpen = false;

        // 播放器跳转开关
        public boolean playerDisable = false;

        public boolean kuiklyComponentsSwitch = false;

        public boolean userCodeFeatherV1 = false;

        public boolean tvDestroyOptimizeOff = false;

        public String rewardEntranceNormalIcon = "";

        public String rewardEntranceRecvIcon = "";

        public boolean isGMEnable = false;

        /**
         * Null until parseKey runs; after that it is never null, because ConnLifeMonitorInfo.parse
         * always returns a built config.
         */
        public MinaMonitorConfig minaMonitorInfo;
        /**
         * Filled from an int lookup with fallback -1, so it stays within int range and -1 marks an
         * absent key.
         */
        public long kuiklyPreloadDelayMs;
        public boolean kuiklyBundleDeleteSwitch;
        public boolean threadWriteLogOff;

        /**
         * Exactly the 27 keys parseKey reads; keep both lists in step.
         */
        public static JSONArray getConfigParams() {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(ENTER_ROOM_WORDING);
            jsonArray.put(HOT_WORD_LIST);
            jsonArray.put(CHAT_CD);
            jsonArray.put(ANDROID_NOTCH_ADAPTER_SWITCH);
            jsonArray.put(PLAYER_LOG_SWITCH);
            jsonArray.put(LOG_SWITCH);
            jsonArray.put(DANMU_SWITCH);
            jsonArray.put(CHAT_SWITCH);
            jsonArray.put(TV_SWITCH);
            jsonArray.put(POP_TV_SWITCH);
            jsonArray.put(PLAYER_DISABLED);
            jsonArray.put(MAX_MESSAGE_COUNT);
            jsonArray.put(POP_TIMER_INTERVAL);
            jsonArray.put(POPTV_CFG_UPDATE_INTERVAL);
            jsonArray.put(MSDK_TOKEN_FETCH_INTERVAL);
            jsonArray.put(ROOM_TIMER_INTERVAL);
            jsonArray.put(CONN_LIFE_MONITOR_CFG);
            jsonArray.put(REWARD_ENTRANCE_NORMAL_ICON);
            jsonArray.put(REWARD_ENTRANCE_RECV_ICON);
            jsonArray.put(ENV_INFO);
            jsonArray.put(KUIKLY_COMPONENTS_SWITCH);
            jsonArray.put(KUIKLY_PRELOAD_DELAY_MS);
            jsonArray.put(KUIKLY_BUNDLE_DELETE_SWITCH);
            jsonArray.put(KUIKLY_USE_V1_SWITCH);
            jsonArray.put(TV_DESTROY_OPTIMIZE_OFF);
            jsonArray.put(PROCESS_INIT_OPTIMIZATION_OFF);
            jsonArray.put(THREAD_WRITE_LOG_OFF);
            return jsonArray;
        }

        /**
         * Reads the flag from SPUtils instead of a field, giving false when nothing was saved;
         * parseKey writes it through the setter below.
         */
        public boolean getProcessInitOptimizationOff() {
            return SPUtils.getBoolean(PROCESS_INIT_OPTIMIZATION_OFF, false);
        }

        @Override
        void parseKey(JSONObject data) {
            enterRoomWording = data.optString(ENTER_ROOM_WORDING);
            // An absent key gives "", which parseHotWordList turns into an empty list, so
            // hotWordList is never null after parse.
            hotWordList = HotWord.parseHotWordList(data.optString(HOT_WORD_LIST));
            popTimerInterval = TMEJSONObject.optStringToInt(data, POP_TIMER_INTERVAL, 10);
            msdkTokenFetchInterval = TMEJSONObject.optStringToInt(data, MSDK_TOKEN_FETCH_INTERVAL, 30);
            popTVCfgUpdateInterval = TMEJSONObject.optStringToInt(data, POPTV_CFG_UPDATE_INTERVAL, 10);
            roomTimerInterval = TMEJSONObject.optStringToInt(data, ROOM_TIMER_INTERVAL, 10);
            chatCd = TMEJSONObject.optStringToInt(data, CHAT_CD, 3);
            maxMessageCount = TMEJSONObject.optStringToInt(data, MAX_MESSAGE_COUNT, 60);
            // Unlike the other switches, the fallback is 1, so notch adaptation stays on unless
            // the key holds another number.
            notchAdapterSwitchOpen = TMEJSONObject.optStringToInt(data, ANDROID_NOTCH_ADAPTER_SWITCH, 1) == 1;
            playerLogSwitchOpen = TMEJSONObject.optStringToInt(data, PLAYER_LOG_SWITCH, 0) == 1;
            logSwitch = TMEJSONObject.optStringToInt(data, LOG_SWITCH, 0) == 1;
            popTVSwitchOpen = TMEJSONObject.optStringToInt(data, POP_TV_SWITCH, 0) == 1;
            danmuVisible = TMEJSONObject.optStringToInt(data, DANMU_SWITCH, 0) == 1;
            chatSwitchOpen = TMEJSONObject.optStringToInt(data, CHAT_SWITCH, 0) == 1;
            tvSwitchOpen = TMEJSONObject.optStringToInt(data, TV_SWITCH, 0) == 1;
            playerDisable = TMEJSONObject.optStringToInt(data, PLAYER_DISABLED, 0) == 1;
            kuiklyComponentsSwitch = TMEJSONObject.optStringToInt(data, KUIKLY_COMPONENTS_SWITCH, 0) == 1;
            // The int result is widened to long; -1 when the key is missing.
            kuiklyPreloadDelayMs = TMEJSONObject.optStringToInt(data, KUIKLY_PRELOAD_DELAY_MS, -1);
            kuiklyBundleDeleteSwitch = TMEJSONObject.optStringToInt(data, KUIKLY_BUNDLE_DELETE_SWITCH, 0) == 1;
            userCodeFeatherV1 = TMEJSONObject.optStringToInt(data, KUIKLY_USE_V1_SWITCH, 0) == 1;
            String mLogMonitorInfoJson = data.optString(CONN_LIFE_MONITOR_CFG);
            // An empty or malformed string still yields a config built from the builder's
            // defaults.
            minaMonitorInfo = ConnLifeMonitorInfo.parse(mLogMonitorInfoJson);

            String envInfo = data.optString(ENV_INFO);
            // GMConfigs gets the same raw string that isGMEnable is computed from below.
            GMConfigs.parse(ENV_INFO, envInfo);
            rewardEntranceNormalIcon = data.optString(REWARD_ENTRANCE_NORMAL_ICON);
            rewardEntranceRecvIcon = data.optString(REWARD_ENTRANCE_RECV_ICON);

            // A value TextUtil.isNotBlank rejects gives false; a non-blank value needs more than
            // 10 characters, so exactly 10 gives false and 11 gives true.
            isGMEnable = TextUtil.isNotBlank(envInfo) && envInfo.length() > 10;
            // Written to SPUtils on every parse, so getProcessInitOptimizationOff returns the last
            // parsed value even from a new SDKConfigs instance.
            setProcessInitOptimizationOff(TMEJSONObject.optStringToInt(data, PROCESS_INIT_OPTIMIZATION_OFF, 0) == 1);
            tvDestroyOptimizeOff = TMEJSONObject.optStringToInt(data,TV_DESTROY_OPTIMIZE_OFF,0) == 1;
            threadWriteLogOff = TMEJSONObject.optStringToInt(data,THREAD_WRITE_LOG_OFF,0) == 1;
            TMELog.d("TMELog", "[SDKConfigs][parseKey] isGMEnable=" + isGMEnable);
        }

        /**
         * The constant serves both as the config key and as the storage key.
         */
        public void setProcessInitOptimizationOff(boolean value) {
            SPUtils.saveBoolean(PROCESS_INIT_OPTIMIZATION_OFF, value);
        }
    }

    /**
     * Per-room settings in one shared object from getRoomConfigs; roomId records which room the
     * last parse was for.
     */
    public static class RoomConfigs extends CommonConfig {
        public String roomId;
        public boolean rewardSwitchOpen = false;

        public static JSONArray getConfigParams() {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(HOT_WORD_LIST);
            jsonArray.put(REWARD_SWITCH);
            return jsonArray;
        }

        /**
         * roomId is set before super.parse, so it changes even when the reply lacks "data" or
         * "config_key" and the other fields still hold the previous room's values.
         */
        public void parse(String roomId, JSONObject rootJson) {
            this.roomId = roomId;
            super.parse(rootJson);
        }

        @Override
        void parseKey(JSONObject keyJson) {
            rewardSwitchOpen = TMEJSONObject.optStringToInt(keyJson, REWARD_SWITCH, 0) == 1;
            // Replaces the inherited hot word list; an absent key gives an empty list.
            hotWordList = HotWord.parseHotWordList(keyJson.optString(HOT_WORD_LIST));
        }
    }
}
