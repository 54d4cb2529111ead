/*
 * Connects the global NotificationCenter to the page layer. register subscribes three handlers:
 * page events go to the TMESKBizManager given at construction, report events get device and
 * network data added and go to Reporter, and notify-to-native events are republished through
 * NotifyEvent. unRegister removes the same handler instances, so both calls must be made on the
 * same object. The static senders publish without an instance.
 */
package com.tencent.tmes.tkuikly.host;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.report.Reporter;
import com.tencent.tme.live.framework.tools.MemoryUtils;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.Subscriber;
import com.tencent.tmes.tkuikly.KuiklyConfigInfo;
import com.tencent.tmes.tkuikly.base.TMESKBizManager;
import com.tencent.tmes.tkuikly.common.TMESKReportEvent;
import com.tencent.tmes.tkuikly.common.TMESNotifyToNativeEvent;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;
import com.tencent.tmes.tkuikly.util.KNetUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TMESNotifyService {
    private static final String TAG = "TMESNotifyService";
    private TMESKBizManager tmeskBizManager;

    public TMESNotifyService(TMESKBizManager tmeskBizManager){
        this.tmeskBizManager = tmeskBizManager;
    }

    public static void sendGlobalNotify(String pageNameArg,JSONObject params) {
        NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainNotifyGlobalPageEvent(pageNameArg,params));
    }

    public static void sendNotify(Object object) {
        NotificationCenter.defaultCenter().publish(object);
    }

    /**
     * Kept in a field so unRegister can pass the exact instance that register subscribed; events
     * are dropped when no manager was given.
     */
    private Subscriber<TMESPageEvent> kuiklyEventHandler = new Subscriber<TMESPageEvent>() {
        @Override
        public void onEvent(TMESPageEvent event) {
            if(tmeskBizManager != null){
                tmeskBizManager.onEvent(event);
            }
        }
    };

    private Subscriber<TMESKReportEvent> kuiklyReportEventHandler = new Subscriber<TMESKReportEvent>() {
        @Override
        public void onEvent(TMESKReportEvent event) {
            // Non-empty params are extended in this order: config version, model name, system
            // version, network status, total memory in KB. For example, ["a","b"] becomes seven
            // entries ending with those five. Null or empty params send just the version.
            String [] reportParams;
            String[] params = event.getParams();
            if(params != null && params.length > 0){
                ArrayList<String> list = new ArrayList<>(Arrays.asList(params));
                list.add(KuiklyConfigInfo.getInstance().getVersion());
                list.add(Configs.modleName);
                list.add(Configs.systemVersion);
                Context context = null;
                if(Globals.getContext() != null){
                    context = Globals.getContext();
                }
                // Without a global context the network and memory fields are reported as "0".
                long totalMemSize = 0;
                int netInfo = 0;
                if(context != null){
                    netInfo = KNetUtils.getCurrentNetStatus();
                    totalMemSize = MemoryUtils.getTotalPhysicalMemoryKB(context);
                }
                list.add(String.valueOf(netInfo));
                list.add(String.valueOf(totalMemSize));
                reportParams = list.toArray(new String[0]);
            } else {
                reportParams = new String[]{
                        KuiklyConfigInfo.getInstance().getVersion()
                };
            }
            Reporter.getInstance().report(event.getEventName(),reportParams);
        }
    };

    private Subscriber<TMESNotifyToNativeEvent> kuiklyNotifyToNativeEventHandler =
            new Subscriber<TMESNotifyToNativeEvent>() {
        @Override
        public void onEvent(TMESNotifyToNativeEvent event) {
            TMELog.d(TAG, "[kuikly][notify]ToNative event:" + event.eventID + ",params:" + event.pageData);
            JSONObject pageData = event.pageData;
            if(pageData != null){
                // The "data" value must itself be a JSON object string. When it is missing,
                // optString gives "", which fails to parse, so the event is logged and not
                // republished. An empty "event" name also publishes nothing.
                String eventName = pageData.optString("event");
                String param = event.pageData.optString("data");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(param);
                    if(!TextUtils.isEmpty(eventName)) {
                        NotifyEvent.publish(eventName,jsonObject);
                    }
                } catch (JSONException e) {
                    TMELog.e(TAG,e.getLocalizedMessage());
                }
            }
        }
    };

    /**
     * Must be paired with unRegister; while subscribed, the handlers keep referencing this
     * service's manager.
     */
    public void register(){
        NotificationCenter.defaultCenter().subscriber(TMESPageEvent.class, kuiklyEventHandler);
        NotificationCenter.defaultCenter().subscriber(TMESKReportEvent.class, kuiklyReportEventHandler);
        NotificationCenter.defaultCenter().subscriber(TMESNotifyToNativeEvent.class,kuiklyNotifyToNativeEventHandler);
    }

    public void unRegister(){
        NotificationCenter.defaultCenter().unsubscribe(TMESPageEvent.class, kuiklyEventHandler);
        NotificationCenter.defaultCenter().unsubscribe(TMESKReportEvent.class, kuiklyReportEventHandler);
        NotificationCenter.defaultCenter().unsubscribe(TMESNotifyToNativeEvent.class,kuiklyNotifyToNativeEventHandler);
    }
}
