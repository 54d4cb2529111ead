package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sdk.res.ResourceHelper;

/** The main thread's handler, and the game Activity that the recorder was set up with. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Activity activity;

    private MainThread() {}

    public static void post(Runnable task) {
        handler.post(task);
    }

    /** The application context: the game Activity's, else the one ResourceHelper holds. */
    public static Context getContext() {
        return activity != null ? activity.getApplicationContext() : ResourceHelper.context;
    }

    public static int getTargetSdkVersion() {
        return getContext().getApplicationInfo().targetSdkVersion;
    }
}
