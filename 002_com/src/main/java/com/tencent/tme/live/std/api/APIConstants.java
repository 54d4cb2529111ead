/*
 * Holds the numeric result codes and event names shared by the host-side API, and builds the JSON
 * text used for asynchronous callback replies. Common errors run from 1 upward, Android-side
 * errors sit above ANDROID_ERROR_BASE, and 999 marks an internal failure. getAsyncCallbackInfo
 * writes an event name and a result code into one JSON object and returns its serialized text.
 */
package com.tencent.tme.live.std.api;

import org.json.JSONException;
import org.json.JSONObject;

public class APIConstants {
    /*返回的错误码*/
    public static final int SUCCESS = 0;
    /**
     * Each Android-side code below is this base plus a small offset, e.g. ERROR_GAME_ACTIVITY_NULL
     * is 400 + 2 = 402.
     */
    public static final int ANDROID_ERROR_BASE = 400;
    public static final int ERROR_EVENT_NULL = 1;
    public static final int ERROR_EVENT_INVALID = 2;
    public static final int ERROR_PARAM_NULL = 3;
    public static final int ERROR_PARAM_INVALID = 4;
    public static final int ERROR_PARAM_PARSE_EXCEPTION = 5;
    public static final int ERROR_REINIT = 6;
    public static final int ERROR_RESTART = 7;
    public static final int ERROR_SOURCETYPE_INVALID = 8;
    public static final int ERROR_START_UNMAIN = 9;
    public static final int ERROR_SERVER_CONFIG_INVALID = 10;
    public static final int ERROR_MATCH_LIVE_CONFIG_CLOSED = 11;
    public static final int ERROR_POP_LIVE_CONFIG_CLOSED = 12;
    public static final int ERROR_POP_LIVE_TIMEOUT = 13;
    public static final int ERROR_USER_INFO_NULL = 14;
    public static final int ERROR_POP_INFO_NULL = 15;
    /**
     * Stands apart from the 1 to 15 run of common codes, as does ERROR_RESOURCE_PATH_INVALID at
     * 100.
     */
    public static final int ERROR_CONTAINER_IS_FINISHED = 212;
    public static final int ERROR_RESOURCE_PATH_INVALID = 100;
    /*Android: 400 以上Android端自行定义的错误码*/
    public static final int ERROR_SYSTEM_VERSION_INVALID = 401;
    public static final int ERROR_GAME_ACTIVITY_NULL = 402;
    public static final int ERROR_CREATE_TME_PROCESS_INVALID = 403;
    public static final int ERROR_TME_PROCESS_CONTROLLER_NULL = 404;
    public static final int ERROR_TME_PROCESS_BINDER_INVALID = 405;
    public static final int ERROR_TME_PROCESS_BINDER_EXCEPTION = 406;
    public static final int ERROR_PARAM_LACK = 407;
    public static final int ERROR_INIT_UNREADY = 408;
    public static final int ERROR_GAME_SERVICE_NULL = 409;
    public static final int ERROR_NOT_GAME_PROCESS = 410;
    public static final int ERROR_NO_REGION = 411;
    public static final int ERROR_REGION_INVALID = 412;//无效的区服
    /*内部错误*/
    public static final int ERROR_INNER = 999;

    /*事件类型*/
    public static final String INIT = "init";
    public static final String QUIT = "quit";
    public static final String REQUEST = "request";
    /**
     * Besides naming an event type, this string is the JSON key that carries the event name in
     * every command and callback payload, e.g. an object whose "event" field holds "init".
     */
    public static final String EVENT = "event";
    public static final String CALL_HOST_ENGINE = "callHostEngine";
    public static final String TICKETS_CALLBACK = "ticketsCallBack";
    public static final String INIT_CALLBACK = "initCallBack";
    public static final String QUIT_CALLBACK = "quitCallBack";
    public static final String START = "start";
    public static final String START_CALLBACK = "startCallBack";
    public static final String UPDATE = "update";
    public static final String UPDATE_TICKETS = "updateTickets";
    public static final String REQUEST_CALLBACK = "requestCallBack";
    public static final String UPDATE_CALLBACK = "updateCallBack";
    public static final String AVAILABLE = "available";

    /**
     * Starts from a fresh empty object, e.g. ("initCallBack", 0) yields text whose event field is
     * "initCallBack" and whose result field is the string "0".
     */
    public static String getAsyncCallbackInfo(String event, int result) {
        return getAsyncCallbackInfo(event, null, result);
    }

    /**
     * A passed object is changed in place, so any event or result keys it already holds are
     * overwritten before its text is returned.
     */
    public static String getAsyncCallbackInfo(String event, JSONObject jsonObject, int result) {
        if(null == jsonObject) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(EVENT, event);
            // The code is stored as a string, not a number, so receivers must parse it back to
            // compare against these constants.
            jsonObject.put("result", String.valueOf(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
