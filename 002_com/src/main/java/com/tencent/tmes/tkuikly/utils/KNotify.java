package com.tencent.tmes.tkuikly.utils;

import com.tencent.tme.notification.NotificationCenter;

/** Publishes the page host's events on the SDK's event bus. */
public class KNotify {
    public static void send(Object event) {
        NotificationCenter.defaultCenter().publish(event);
    }
}
