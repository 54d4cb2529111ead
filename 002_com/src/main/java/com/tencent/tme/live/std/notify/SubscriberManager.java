/*
 * Bridges three notification topics sent by Kuikly pages to native actions on one Activity:
 * copying text to the clipboard, sending a room chat message through the chat package's HttpRepos,
 * and republishing cover-stack changes as NotifyEvent topics. Each subscriber first unwraps its
 * payload with getPageData and logs and drops anything that is not a JSONObject. It then stops
 * quietly when checkLifecycleDead reports the activity null, destroyed or finishing. registerEvent
 * and unRegisterEvent pass the same final subscriber instances under the same topic names, so
 * removal matches what was added.
 */
package com.tencent.tme.live.std.notify;

import android.app.Activity;

import com.tencent.tme.live.chat.HttpRepos;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.SystemUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.TopicSubscriber;

import org.json.JSONObject;

/**
 * @Description 事件订阅统一管理类（主要用于Kuikly跟Native通信）
 */

public class SubscriberManager {
    private static final String TAG = "SubscriberManager";
    private Activity activity;
    /**
     * Copies the payload's "content" string; a missing key copies an empty string rather than
     * skipping the copy.
     */
    private final TopicSubscriber<Object> mKuiklyPasterToClipBoardHandler =
            new TopicSubscriber<Object>() {
                @Override
                public void onEvent(String s, Object o) {
                    JSONObject pageData = getPageData(o);
                    if (pageData == null) {
                        TMELog.e(TAG, "mKuiklyPasterToClipBoardHandler pageData null");
                        return;
                    }
                    if (checkLifecycleDead()) {
                        return;
                    }
                    // 处理内容
                    String content = pageData.optString("content", "");
                    SystemUtil.copyText(activity, content);
                }
            };

    private final TopicSubscriber<Object> mKuiklyDanmuMessageHandler =
            new TopicSubscriber<Object>() {
                @Override
                public void onEvent(String s, Object o) {
                    JSONObject pageData = getPageData(o);
                    if (pageData == null) {
                        TMELog.e(TAG, "mKuikly2NativeDanmuMessageHandler pageData null");
                        return;
                    }
                    if (checkLifecycleDead()) {
                        return;
                    }
                    // Forwards the whole payload unchanged with a null callback, so the outcome of
                    // the send is not observed here.
                    HttpRepos.sendKuiklyRoomChat(activity, pageData, null);
                }
            };

    private final TopicSubscriber<Object> mKuiklyCoverStackHandler =
        new TopicSubscriber<Object>() {
                @Override
                public void onEvent(String s, Object o) {
                    JSONObject pageData = getPageData(o);
                    if (pageData == null) {
                        TMELog.e(TAG, "mKuikly2NativeDanmuMessageHandler pageData null");
                        return;
                    }
                    if (checkLifecycleDead()) {
                        return;
                    }
                    // Only the exact values "add" and "remove" publish anything; a missing
                    // "coverStack" key defaults to "", and like any other value it publishes
                    // nothing.
                    if ("add".equals(pageData.optString("coverStack",""))) {
                        NotifyEvent.publish("AddLiveCoverStack");
                    } else if ("remove".equals(pageData.optString("coverStack",""))) {
                        NotifyEvent.publish("RemoveLiveCoverStack");
                    }
                }
            };

    public SubscriberManager(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns the event cast to JSONObject, or null when it is null or of another type; every
     * handler treats that null as a malformed event.
     */
    private JSONObject getPageData(Object event) {
        JSONObject jsonObject = null;
        if (event != null && event instanceof JSONObject) {
            jsonObject = (JSONObject) event;
        }
        return jsonObject;
    }

    private boolean isDestroyed() {
        if (activity == null || activity.isDestroyed()) {
            return true;
        }
        return false;
    }


    private boolean isFinishing() {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * A null activity counts as dead in both checks, so a manager built with null never acts on an
     * event; destroyed is tested first, which only decides which message is logged.
     */
    private boolean checkLifecycleDead() {
        if (isDestroyed()) {
            TMELog.i(TAG, "checkLifecycleDead isDestroyed");
            return true;
        }
        if (isFinishing()) {
            TMELog.i(TAG, "checkLifecycleDead isFinishing");
            return true;
        }
        return false;
    }

    /**
     * The three topic names here must stay in step with unRegisterEvent, or a subscriber holding
     * the activity stays attached.
     */
    public void registerEvent(){
        NotifyEvent.add("kuiklyChatMessage", mKuiklyDanmuMessageHandler);
        NotifyEvent.add("kuiklyCoverStackChanged", mKuiklyCoverStackHandler);
        NotifyEvent.add("KuiklyBizEvent_PasteToClipboard", mKuiklyPasterToClipBoardHandler);
    }

    public void unRegisterEvent(){
        NotifyEvent.remove("kuiklyChatMessage", mKuiklyDanmuMessageHandler);
        NotifyEvent.remove("kuiklyCoverStackChanged", mKuiklyCoverStackHandler);
        NotifyEvent.remove("KuiklyBizEvent_PasteToClipboard", mKuiklyPasterToClipBoardHandler);
    }
}
