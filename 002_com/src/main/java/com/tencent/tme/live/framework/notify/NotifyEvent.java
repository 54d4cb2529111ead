/*
 * Names the event topics used across the SDK and wraps the process-wide
 * NotificationCenter.defaultCenter() in static helpers. Code subscribes with add, detaches with
 * remove and posts with either publish overload. Every helper goes to the same default center, so
 * a publish reaches the subscribers registered for that exact string anywhere in the process.
 * release acts on that shared center, so it affects every subscriber at once and not just one
 * screen's.
 */
package com.tencent.tme.live.framework.notify;

import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.TopicSubscriber;

public class NotifyEvent {

    private static final String TAG = "NotifyEvent";

    /**
     * Each constant is a topic key that publisher and subscriber must spell identically, case
     * included; for example "LivePlayerZoom" starts with a capital while most keys start lower
     * case.
     */
    public static final String EVENT_NO_SEND_CHAT_MSG = "noSendChatMsg";

    public static final String EVENT_NETSTATE_CHANGE = "netStateChange";

    public static final String EVENT_UPDATE_ROOM_INFO = "updateRoomInfo";

    public static final String EVENT_UPDATE_MATCH_INFO = "updateMatchInfo";

    public static final String EVENT_UPDATE_REWARD = "updateReward";
    public static final String EVENT_UPDATE_ROOM_ONLINE_NUM = "updateRoomOnlineNum";
    public static final String EVENT_LOAD_ROOM_DATA = "loadRoomDataEvent";
    public static final String EVENT_SCREEN_OFF = "screenOff";

    public static final String EVENT_RECEIVER_CHAT_MSG = "receiverChatMsg";

    public static final String EVENT_OPERATION_CHAT_MSG = "operationChatMsg";

    public static final String EVENT_HTTP_AUTH = "httpAuth";

    public static final String EVENT_HOT_WORD_OPEN = "hotWordOpen";
    public static final String EVENT_HOT_WORD_CLOSE = "hotWordClose";
    public static final String EVENT_INIT_CONFIG_REFRESH = "initConfigRefresh";

    public static final String EVENT_CONN_LOGIN = "connLogin";

    public static final String EVENT_POPTV_SHOW_PAUSE_IMAGE = "poptvShowPauseImage";

    public static final String EVENT_JUMP2_TV_MAIN_PAGE = "jump2MainTVPage";

    public static final String EVENT_LIVE_PLAYER_ZOOM = "LivePlayerZoom";

    public static final String EVENT_QUESTION_VOTE = "questionVoteMsg";


    public static final String EVENT_SHOW_TIP_ON_VIDDEO_CENTER = "showTipOnVideoCenter";

    public static final String EVENT_ENTER_ROOM_CONFIG_REFRESH = "enterRoomConfigRefresh";

    public static final String EVENT_GAME_UPDATE_TICKETS_FNISHED = "GameUpdateTicketsFinished";

    public static final String EVENT_CALL_HOST_ENGINE = "callHostEngine";

    public static final String EVENT_CALL_KUIKLY_SEND_MESSAGE = "kuiklyChatMessage";

    public static final String EVENT_ENTER_LIVE_CONFIG_REFRESH = "enterLiveConfigRefresh";

    public static final String EVENT_LIVE_SDK_EXIT = "liveSdkExit";

    public static final String EVENT_ADD_LIVE_COVER_STACK = "AddLiveCoverStack";
    public static final String EVENT_REMOVE_LIVE_COVER_STACK = "RemoveLiveCoverStack";

    public static final String EVENT_KUIKLY_COVER_STACK_CHANGED = "kuiklyCoverStackChanged";

    public static final String EVENT_WEBVIEW_OPEN_NEWS = "openNewWebview";
    public static final String EVENT_KUIKLY_PASTE_TO_CLIPBOARD = "KuiklyBizEvent_PasteToClipboard";
    public static final String EVENT_KUIKLY_UPLOAD_LOG_FOR_FEEDBACK = "KuiklyBizEvent_UploadLogForFeedback";

    /**
     * Subscribes the given subscriber to one topic string; a subscriber that listens to several
     * topics needs one call per topic.
     */
    public static void add(String event, TopicSubscriber<Object> subscriber) {
        NotificationCenter.defaultCenter().subscriber(event,
                subscriber);

    }

    /**
     * Publishes with an empty string as the payload, so subscribers of payload-free events still
     * receive a non-null object.
     */
    public static void publish(String event) {
        NotificationCenter.defaultCenter().publish(event, "");
    }

    /**
     * Calls release on the shared default center, not just on this helper.
     */
    public static void release() {
        NotificationCenter.defaultCenter().release();
    }

    /**
     * Detaches the subscriber from the named topic only; it stays registered for any other topics.
     */
    public static void remove(String event, TopicSubscriber<Object> subscriber) {
        NotificationCenter.defaultCenter().unsubscribe(event,
                subscriber);

    }

    /**
     * Passes the object through unchanged as the payload; its type is agreed between publisher and
     * subscriber for each topic.
     */
    public static void publish(String event, Object object) {
        NotificationCenter.defaultCenter().publish(event, object);

    }


}
