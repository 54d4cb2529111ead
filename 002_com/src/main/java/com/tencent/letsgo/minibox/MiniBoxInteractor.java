/*
 * Static bridge between native game code and an observing host: the game calls
 * notifyEventToMiniBox, notifyToMiniBox, startMiniBoxMidasPay or triggerMSDKAutoLogin, and each
 * builds a Map payload carrying the current activity and pushes it to every Observer added through
 * bindObserver. Event notifications also fan out to INotifyEventListener objects on the main
 * thread. Results flow back through native methods: notifyEventToGame forwards events, and
 * onPayResult reports a payment result only after startMiniBoxMidasPay has set the shared pay
 * flag. All state is static and shared across callers.
 */
package com.tencent.letsgo.minibox;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Keep;

import com.tencent.moe.common.thread.TaskExecutor;
import com.tencent.moe.common.utils.NativeLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@Keep
public class MiniBoxInteractor {

    private static String TAG = "MiniBoxInteractor";

    /**
     * Implemented in native code; notifyEventToGame wraps the first, and onPayResult calls the
     * second with (0, 0).
     */
    public static native void nativeNotifyEventToGame(String event);
    public static native void notifyMiniBoxResult(int event, int msgId);

    /**
     * The single Observable behind every static notify method; observers receive a Map<String,
     * Object> payload.
     */
    private static MiniBoxObservable sObservable = new MiniBoxObservable();

    /**
     * A HashSet, so registering the same listener twice keeps one entry, and delivery order is
     * unspecified.
     */
    private static HashSet<INotifyEventListener> sEventListener = new HashSet<>();

    /**
     * Held weakly so this static field does not keep an activity alive; getActivity can return
     * null once it is collected, and that null then goes into payloads as "call_activity".
     */
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    /**
     * Set to true only by bindObserver and never reset here.
     */
    private static boolean sIsMiniBoxEnv = false;

    private static String sQQProperties = "";

    /**
     * Raised by startMiniBoxMidasPay and cleared by onPayResult, so each started payment is
     * reported at most once.
     */
    private static boolean sStartPayFlag = false;

    private static String sQQUin = "";

    private static boolean sIsSlipUpdate = false;

    /**
     * Every method calls setChanged before notifyObservers because java.util.Observable skips
     * notification unless the changed flag is set; the flag is cleared again after each
     * notification.
     */
    static class MiniBoxObservable extends Observable {
        public void notifyEventToMiniBox(String event) {
            Map<String, Object> data = new HashMap<>();

            data.put("call_cmd", "notify_event");
            data.put("event_data", event);

            data.put("call_activity", getActivity());

            sObservable.setChanged();
            sObservable.notifyObservers(data);
        }

        public void startMiniBoxMidasPay(String event) {
            Map<String, Object> data = new HashMap<>();

            data.put("call_cmd", "h5_pay");
            data.put("call_activity", getActivity());
            data.put("url", event);

            sObservable.setChanged();
            sObservable.notifyObservers(data);
        }

        /**
         * "call_activity" is written first and the caller's entries are copied after it, so a
         * caller key with that name replaces the activity. No "call_cmd" is added here; e.g.
         * {"call_cmd":"x"} yields {call_activity: act, call_cmd: x}.
         */
        public void notifyToMiniBox(HashMap<String, String> dataMap) {
            Map<String, Object> data = new HashMap<>();
            data.put("call_activity", getActivity());
            Iterator iter = dataMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String,String> entry = (Map.Entry<String, String>) iter.next();
                data.put(entry.getKey(), entry.getValue());
                NativeLog.INSTANCE.i(TAG, "notifyToMiniBox map(key:" + entry.getKey() + ",value:" + entry.getValue() + ")");
            }
            sObservable.setChanged();
            sObservable.notifyObservers(data);
        }

        public void triggerMSDKAutoLogin() {
            Map<String, Object> data = new HashMap<>();

            data.put("call_cmd", "msdk_auto_login");
            data.put("call_activity", getActivity());

            sObservable.setChanged();
            sObservable.notifyObservers(data);
        }
    }

    public static String GetQQProperties() {
        NativeLog.INSTANCE.i(TAG, "GetQQProperties == " + sQQProperties);
        return sQQProperties;
    }

    public static void addEventListener(INotifyEventListener listener) {
        sEventListener.add(listener);
    }

    /**
     * Binding an observer is what marks the process as running in the host environment. Observable
     * ignores an observer that is already added and throws NullPointerException for null.
     */
    public static void bindObserver(final Observer o) {
        sIsMiniBoxEnv = true;
        sObservable.addObserver(o);
        NativeLog.INSTANCE.i(TAG, "bindObserver");
    }

    public static Activity getActivity() {
        Activity curActivity = sActivity.get();
        NativeLog.INSTANCE.i(TAG, "getActivity " + curActivity);
        return curActivity;
    }

    public static String getQQUin() {
        NativeLog.INSTANCE.i(TAG, "getQQUin == " + sQQUin);
        return sQQUin;
    }

    public static boolean isMiniBoxEnv() {
        NativeLog.INSTANCE.i(TAG, "isMiniBoxEnv == " + sIsMiniBoxEnv);
        return sIsMiniBoxEnv;
    }

    public static boolean isSlipUpdate() {
        NativeLog.INSTANCE.i(TAG, "isSlipUpdate == " + sIsSlipUpdate);
        return sIsSlipUpdate;
    }

    public static void notifyEventToGame(String event) {
        NativeLog.INSTANCE.i(TAG, "notifyEventToGame " + event);
        nativeNotifyEventToGame(event);
    }

    /**
     * Observers are notified synchronously on the calling thread; listeners get the event later,
     * on the main thread, so listeners added or removed before the posted task runs change who
     * receives it.
     */
    public static void notifyEventToMiniBox(final String event) {
        NativeLog.INSTANCE.i(TAG, "notifyEventToMiniBox event:" + event);
        sObservable.notifyEventToMiniBox(event);
        TaskExecutor.get().exeOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (INotifyEventListener listener : sEventListener) {
                    listener.notifyEventToMiniBox(event);
                }
            }
        });
    }

    public static void notifyToMiniBox(HashMap<String, String> data) {
        NativeLog.INSTANCE.i(TAG, "notifyToMiniBox ");
        // A null map is logged and dropped, and no observer is notified.
        if (data == null) {
            Log.w(TAG, "notifyToMiniBox data is null");
            return;
        }
        sObservable.notifyToMiniBox(data);
    }

    /**
     * Reports only when a payment was started. For example, startMiniBoxMidasPay followed by two
     * onPayResult calls produces a single notifyMiniBoxResult(0, 0) call.
     */
    public static void onPayResult() {
        NativeLog.INSTANCE.i(TAG, "onPayResult start ");
        if (sStartPayFlag) {
            notifyMiniBoxResult(0, 0);
            sStartPayFlag = false;
        }
    }

    public static void removeEventListener(INotifyEventListener listener) {
        sEventListener.remove(listener);
    }

    public static void setActivity(Activity activity) {
        NativeLog.INSTANCE.i(TAG, "setActivity " + activity);
        // Passing the activity already held is a no-op. Passing null while an activity is held
        // replaces the reference with an empty one.
        if (activity == sActivity.get()) {
            return;
        }
        sActivity = new WeakReference<>(activity);
    }

    public static void setQQUin(String uin) {
        NativeLog.INSTANCE.i(TAG, "setQQUin == " + uin);
        sQQUin = uin;
    }

    public static void startMiniBoxMidasPay(String event) {
        NativeLog.INSTANCE.i(TAG, "startMiniBoxMidasPay :: url == " + event);
        // The flag is set before observers run, so an onPayResult triggered synchronously from an
        // observer still sees it.
        sStartPayFlag = true;
        sObservable.startMiniBoxMidasPay(event);
    }

    public static void triggerMSDKAutoLogin() {
        NativeLog.INSTANCE.i(TAG, "triggerMSDKAutoLogin ");
        sObservable.triggerMSDKAutoLogin();
    }
}
