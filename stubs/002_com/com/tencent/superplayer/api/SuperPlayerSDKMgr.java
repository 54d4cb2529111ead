/*
 * Stand-in for the maker's video player SDK (not served): the SDK's set-up; it keeps what it is given;
 * the SDK's lines are printed as "player: ..." and go to the log listener that the app sets.
 */
package com.tencent.superplayer.api;

import android.content.Context;

public class SuperPlayerSDKMgr {
    public interface ILogListener {
        int d(String tag, String msg);

        int e(String tag, String msg);

        int i(String tag, String msg);

        int v(String tag, String msg);

        int w(String tag, String msg);
    }

    private static final String TAG = "SuperPlayerSDKMgr";
    static ILogListener logListener;
    static int platform;
    static String cacheDir;
    static int proxyMaxUseMemoryMB;
    static TVideoPlatformInfo platformInfo;

    static void log(String msg) {
        System.out.println("player: " + msg);
        if (logListener != null) {
            logListener.i(TAG, msg);
        }
    }

    public static void initSDK(Context context, int platformId, String dir, SuperPlayerSdkOption option) {
        platform = platformId;
        cacheDir = dir;
        log("initSDK platform=" + platformId + " dir=" + dir);
    }

    public static void setOnLogListener(ILogListener listener) {
        logListener = listener;
    }

    public static void setProxyMaxUseMemoryMB(int mb) {
        proxyMaxUseMemoryMB = mb;
        log("setProxyMaxUseMemoryMB " + mb);
    }

    public static void registerTVideoPlatformInfo(TVideoPlatformInfo info) {
        platformInfo = info;
        log("registerTVideoPlatformInfo " + info);
    }

    public static void clearMemoryCache(int type) {
        log("clearMemoryCache " + type);
    }
}
