package com.tencent.tmes.tkuikly.common;

import android.text.TextUtils;

import com.tencent.tmes.tkuikly.utils.KTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carrier for page events. Each factory sets eventID and only the fields that its event type uses,
 * and leaves the rest null. An instance made with the constructor directly has a null eventID, not
 * NONE.
 */
public class TMESPageEvent {
    private static final String TAG = "TMESPageEvent";

    /**
     * 事件id, 随着操作事件变化而变化
     */
    public EventID eventID;
    /**
     * 页面名称, 可随着操作事件变化而变化
     */
    public String pageName;
    /**
     * 页面数据, 可随着操作事件变化而变化
     */
    public JSONObject pageData;
    /**
     * 页面实例id, 可随着操作事件变化而变化
     */
    public String pageInstanceId;
    /**
     * 关闭页面后的回调
     */
    public String closePageCallback;

    /**
     * 公用方法，封装json
     */
    private static JSONObject appendJsonWithEvent(String event, JSONObject data) {
        // Always returns an object, never null. An empty event omits "event" and a null data omits
        // "data", so both together give {}. For example, ("refresh", {"a":1}) gives
        // {"event":"refresh","data":{"a":1}}. A JSONException is only logged, and whatever was put
        // so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(event)) {
                jsonObject.put("event", event);
            }
            if (data != null) {
                jsonObject.put("data", data);
            }
        } catch (JSONException e) {
            KTLog.d(TAG, e.getLocalizedMessage());
        }
        return jsonObject;
    }

    /**
     * 构造TMESPageEvent
     * 唤起页面类型
     *
     * @param pageName 页面名称
     * @return PageEvent
     */
    public static TMESPageEvent obtainOpenPageEvent(String pageName, JSONObject data) {
        TMESPageEvent event = new TMESPageEvent();
        event.pageName = pageName;
        event.pageData = data;
        event.eventID = EventID.OPEN_PAGE;
        return event;
    }

    /**
     * 构造TMESPageEvent
     * 关闭页类型
     *
     * @param pageName 页面名称
     * @return PageEvent
     */
    public static TMESPageEvent obtainClosePageEvent(String pageName) {
        // Identifies the page by name only. pageInstanceId, pageData and closePageCallback stay
        // null.
        TMESPageEvent event = new TMESPageEvent();
        event.pageName = pageName;
        event.eventID = EventID.CLOSE_PAGE;
        return event;
    }

    /**
     * 构造TMESPageEvent
     * 关闭页类型
     *
     * @param pageInstanceId    页面实例id
     * @param closeObj          回调信息
     * @param jsonData          页面数据
     * @return PageEvent
     */
    public static TMESPageEvent obtainClosePageEvent(String pageInstanceId, String closeObj, JSONObject jsonData) {
        // Identifies the page by instance id. pageName stays null here, unlike the name-based
        // overload.
        TMESPageEvent event = new TMESPageEvent();
        event.pageInstanceId = pageInstanceId;
        event.pageData = jsonData;
        event.closePageCallback = closeObj;
        event.eventID = EventID.CLOSE_PAGE;
        return event;
    }

    /**
     * 构造TMESPageEvent
     * 全局页面事件传递
     *
     * @param event 事件名称
     * @param obj   传递值
     * @return PageEvent
     */
    public static TMESPageEvent obtainNotifyGlobalPageEvent(String event, JSONObject obj) {
        TMESPageEvent pageEvent = new TMESPageEvent();
        // Wraps obj under "data" next to the event name, whereas the single-argument overload
        // passes obj through unwrapped.
        pageEvent.pageData = appendJsonWithEvent(event, obj);
        pageEvent.eventID = EventID.NOTIFY_TO_GLOBAL_PAGE;
        return pageEvent;
    }

    /**
     * 构造TMESPageEvent
     * 全局页面事件传递
     *
     * @param obj 传递值
     * @return PageEvent
     */
    public static TMESPageEvent obtainNotifyGlobalPageEvent(JSONObject obj) {
        TMESPageEvent event = new TMESPageEvent();
        event.pageData = obj;
        event.eventID = EventID.NOTIFY_TO_GLOBAL_PAGE;
        return event;
    }

    /**
     * 构造TMESPageEvent
     * 页面事件传递，通知
     * 外层赋值
     *
     * @param action 外层赋值字段
     * @return PageEvent
     */
    public static TMESPageEvent obtainNotifyPageAction(String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null action yields {}.
            jsonObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obtainNotifyPageEvent(jsonObject);
    }

    /**
     * 构造TMESPageEvent
     * 页面事件传递，通知
     *
     * @param obj 传递值
     * @return PageEvent
     */
    public static TMESPageEvent obtainNotifyPageEvent(JSONObject obj) {
        TMESPageEvent event = new TMESPageEvent();
        event.pageData = obj;
        event.eventID = EventID.NOTIFY_TO_PAGE;
        return event;
    }

    /**
     * 构造TMESPageEvent
     * 页面事件传递，通知
     *
     * @param event 事件名称
     * @param obj   传递值
     * @return PageEvent
     */
    public static TMESPageEvent obtainNotifyPageEvent(String event, JSONObject obj) {
        TMESPageEvent pageEvent = new TMESPageEvent();
        // Same wrapping as the global variant; only the eventID differs.
        pageEvent.pageData = appendJsonWithEvent(event, obj);
        pageEvent.eventID = EventID.NOTIFY_TO_PAGE;
        return pageEvent;
    }

    /**
     * 发送类型
     */
    public enum EventID {
        //默认
        NONE,
        //唤起页面
        OPEN_PAGE,
        //关闭页面
        CLOSE_PAGE,
        //页面通知
        NOTIFY_TO_PAGE,
        //全局页面通知
        NOTIFY_TO_GLOBAL_PAGE
    }
}
