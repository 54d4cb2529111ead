/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the listeners told when a payment ends (by AuthSDK). */
package com.tencent.paysdk.util;

import com.tencent.paysdk.api.VideoPayListener;

public final class PayPermissionHelper {
    private static final ListenerMgr<VideoPayListener> LISTENERS = new ListenerMgr<>();

    private PayPermissionHelper() {
    }

    public static void register(VideoPayListener listener) {
        LISTENERS.register(listener);
    }

    public static void unregister(VideoPayListener listener) {
        LISTENERS.unregister(listener);
    }

    public static void notifyPayFinish(int code, String cid, String vid, String msg, String source) {
        LISTENERS.startNotify(l -> l.onVideoPayFinish(code, cid, vid, msg, source));
    }
}
