/*
 * Delivers JSON messages from the SDK side to the running game through one of three routes that
 * callGame picks on each call. If the application metadata holds a non-empty tmes_flag_id value,
 * the message is only parsed, and a toast shows any non-zero result code. If init found the
 * UnityPlayer class, the text goes to a registered delegate or, by reflection, to a named game
 * object. Otherwise it goes to the native callHost method. init should run before callGame,
 * because it loads the class and may capture the application context, which is held only weakly.
 */
package com.tencent.tme.live.std.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tme.live.framework.tools.PackageUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEngine{

    private static final String TAG = "GameEngine";
    private String mUnityCallObjName;
    private String mUnityCallObjMethod;
    private WeakReference<Context> mWeakReferenceContext;
    /**
     * Stays null unless init finds the UnityPlayer class; whether it is set is what selects the
     * Unity route in callGame.
     */
    private Class<?> mUnityPlayerClazz = null;

    /**
     * A missing result key reads as 0 through optInt, so it shows no toast; only a non-zero code
     * with a live context does, and the toast is posted through MainTools rather than shown on the
     * caller's thread.
     */
    private void callNative(final String arg) {
        try {
            JSONObject jsonObject = new JSONObject(arg);
            int resultCode = jsonObject.optInt("result");
            if (resultCode != 0 && null != getContext()) {
                final int finalResultCode = resultCode;
                MainTools.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), String.valueOf(finalResultCode), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            TMELog.i(TAG, "callNative, resultCode:" + resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callUE(String arg) {
        try {
            callHost(arg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A registered UnityAndroidProxy delegate takes priority. Reflection on UnitySendMessage is
     * used only when both the object name and the method name are non-null. Any failure,
     * reflection errors included, is caught and printed, so the message is dropped with no error
     * returned.
     */
    private void callUnity(String arg) {
        try {
            TMELog.i(TAG, "callUnityPre:" + arg);
            if (UnityAndroidProxy.mUnityDelegate != null) {
                UnityAndroidProxy.mUnityDelegate.callHost(arg);
            }else if(null != mUnityCallObjName && null != mUnityCallObjMethod){
                // 游戏工程自定义对象名和用于接受的方法名
                if (mUnityPlayerClazz != null) {
                    // The static method is looked up on every call and invoked with a null
                    // receiver; its three arguments are the target object name, the method name
                    // and the message text.
                    Method UnitySendMessageMethod = mUnityPlayerClazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
                    UnitySendMessageMethod.invoke(null, mUnityCallObjName, mUnityCallObjMethod, arg);
                }
                TMELog.i(TAG, "callUnityFinal:" + mUnityCallObjName + "->" + mUnityCallObjMethod + ":" + arg);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented in native code; callUE uses it for the route taken when neither the metadata
     * check nor the Unity class applies.
     */
    public native void callHost(String arg);

    private boolean isDemo() {
        return !TextUtils.isEmpty(PackageUtil.getApplicationMetaStr(getContext(), "tmes_flag_id"));
    }

    private boolean isUnityEngine() {
        return mUnityPlayerClazz != null;
    }

    /**
     * The metadata check comes first, so an app that has both the tmes_flag_id value and the Unity
     * class gets only toasts, never delivery to the game.
     */
    public void callGame(String arg) {
        if (isDemo()) {
            callNative(arg);
        } else if (isUnityEngine()) {
            callUnity(arg);
        } else {
            callUE(arg);
        }

    }

    /**
     * Returns null before any context has been set, or once the weakly held context has been
     * collected.
     */
    public Context getContext() {
        if(this.mWeakReferenceContext != null) {
            return this.mWeakReferenceContext.get();
        }
        return null;
    }

    public void init() {
        try {
            // Class.forName throws rather than returning null when the class is absent, so the
            // field stays null and callGame falls back to callUE.
            mUnityPlayerClazz = Class.forName("com.unity3d.player.UnityPlayer");
            if (mUnityPlayerClazz != null) {
                Field activityField = mUnityPlayerClazz.getField("currentActivity");
                // currentActivity is a static field, read with a null receiver; a null value
                // leaves any earlier context untouched.
                Object currentActivity = activityField.get(null);
                if (currentActivity != null) {
                    setContext(((Activity) currentActivity).getApplicationContext());
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument is ignored, so an earlier context is kept; only the application context is
     * referenced, so a passed Activity is not retained.
     */
    public void setContext(Context context) {
        if (null != context) {
            this.mWeakReferenceContext = new WeakReference<Context>(context.getApplicationContext());
        }
    }

    /**
     * unity大厅进入游戏init时,设置接受的回调方法名
     * @param objName : 接受回调方法本地对象名称
     * @param objMethod : 接受回调方法本地方法名
     **/
    public void setUnityParams(String objName, String objMethod){
        this.mUnityCallObjName = objName;
        this.mUnityCallObjMethod = objMethod;
    }

}
