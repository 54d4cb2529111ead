package com.tencent.tme.thread;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the maker's thread helper (not served): posts to the main looper. */
public class MainTools {
    private static final MainTools INSTANCE = new MainTools();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainTools getInstance() {
        return INSTANCE;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
