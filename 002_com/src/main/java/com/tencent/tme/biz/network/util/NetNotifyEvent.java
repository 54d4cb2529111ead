/*
 * Thin wrapper over the default NotificationCenter for network events, with topic keys for HTTP
 * auth and connection login. The one-argument publish sends an empty string as its data, so
 * subscribers never get null from that overload.
 */
package com.tencent.tme.biz.network.util;

import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.TopicSubscriber;

public class NetNotifyEvent {
    private static final String TAG = "NotifyEvent";
    public static final String EVENT_HTTP_AUTH = "httpAuth";
    public static final String EVENT_CONN_LOGIN = "connLogin";

    public static void add(String key, TopicSubscriber<Object> ts){
        NotificationCenter.defaultCenter().subscriber(key, ts);
    }

    public static void publish(String key) {
        NotificationCenter.defaultCenter().publish(key, "");
    }

    public static void publish(String key, Object data) {
        NotificationCenter.defaultCenter().publish(key, data);
    }

    public static void remove(String key, TopicSubscriber<Object> ts){
        NotificationCenter.defaultCenter().unsubscribe(key, ts);
    }
}
