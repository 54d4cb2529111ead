/*
 * Holds one static UnityDelegate, replaced on each setUnityDelegate call, through which a string
 * can be passed via callHost.
 */
package com.tencent.tme.live.std.api;

import android.util.Log;

public class UnityAndroidProxy {

    public static UnityDelegate mUnityDelegate;

    public static void setUnityDelegate(UnityDelegate unityDelegate) {
        Log.d("UnityAndroidProxy", "setUnityDelegate is called");
        mUnityDelegate = unityDelegate;
    }

    public interface UnityDelegate {
        void callHost(String str);
    }
}
