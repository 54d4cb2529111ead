package com.tencent.tmes.tkuikly.utils;

import android.os.Looper;

import com.tencent.tme.thread.MainTools;

/** Runs the page host's tasks on the main thread (through the SDK's main-thread helper). */
public class KMainTools {
    private static final KMainTools INSTANCE = new KMainTools();

    public static KMainTools getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        MainTools.getInstance().post(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        MainTools.getInstance().removeCallbacks(runnable);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
