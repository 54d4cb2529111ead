/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): its threads; the UI handler posts to
 * the main looper.
 */
package com.tencent.qqmini.sdk.core.manager;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static Handler uiHandler;

    public static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}
