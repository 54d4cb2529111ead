/*
 * Tracks live activities in a static stack of weak references and turns activity create and
 * destroy events into component lifecycle calls. The tvDestroyOptimizeOff flag picks the mode.
 * When it is set, onTVCreate fires only for the first activity and onTVRelease only once the stack
 * empties. Otherwise the optimized create runs for every activity and the optimized release runs
 * when the stack empties, both getting the activity class name and the stack size.
 */
package com.tencent.tme.live.framework.common;

import android.app.Activity;

import com.tencent.tme.log.TMELog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class LifecycleTaskManager {
    private static final Stack<WeakReference<Activity>> mActivityTask = new Stack<>();
    private static final String TAG = "LifecycleTaskManager";

    public static void onCreate(Activity activity) {
        TMELog.i(TAG, "onCreate is called:" + activity.getClass().getName()
                + "，mActivityTaskSize：" + mActivityTask.size());
        // This runs before addActivity, so the size passed is the count without this activity,
        // e.g. 0 for the first one.
        if (Globals.getGlobalConfigSafe().getSDKConfigs().tvDestroyOptimizeOff) {
            if (mActivityTask.size() == 0) {
                ComponentInitializer.getInstance().onTVCreate(activity.getApplicationContext());
            }
        }
        else {
            ComponentInitializer.getInstance().onTVOptimizeCreate(activity.getApplicationContext(),
                    activity.getClass().getName(), mActivityTask.size());
        }
        ComponentInitializer.getInstance().onActivityCreate(activity);

        addActivity(activity);
    }

    public static void onDestroyed(Activity activity) {
        TMELog.i(TAG, "onDestroyed is called:" + activity.getClass().getName() + ",hasCode:" + activity.hashCode());
        removeActivity(activity);
        release(activity.getClass().getName());
    }

    public static Activity getCurrentActivity() {
        if (mActivityTask.isEmpty()) {
            return null;
        }
        // The top entry is the most recently created tracked activity; get() returns null if that
        // activity has been collected.
        return mActivityTask.peek().get();
    }

    private static void addActivity(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        mActivityTask.push(weakReference);
        TMELog.d(TAG, "addActivity StackSize:" + mActivityTask.size() + ",addActivityHashCode:" + activity.hashCode());
    }

    /**
     * Matches by hashCode and removes every matching entry. Entries whose activity was already
     * collected are skipped and stay in the stack, so they still count toward its size.
     */
    private static void removeActivity(Activity remove) {
        Iterator<WeakReference<Activity>> iterator = mActivityTask.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> item = iterator.next();
            Activity act = item.get();
            if (act != null) {
                TMELog.d(TAG, "removeActivity weakActHashCode:" + act.hashCode() + ",removeActivityHashCode:" + remove.hashCode());
                if (act.hashCode() == remove.hashCode()) {
                    iterator.remove();
                }
            }
        }
        TMELog.d(TAG, "removeActivity StackSize:" + mActivityTask.size() + ",removeActivityHashCode:" + remove.hashCode());
    }

    /**
     * Acts only when no entries remain, so the size passed in the optimized branch is always 0.
     */
    private static void release(String activityName) {
        if (mActivityTask.size() == 0) {
            if (Globals.getGlobalConfigSafe().getSDKConfigs().tvDestroyOptimizeOff) {
                // 最后一个Activity销毁之后释放
                ComponentInitializer.getInstance().onTVRelease();
            }else {
                ComponentInitializer.getInstance().onTVOptimizeRelease(activityName, mActivityTask.size());
            }
        }
    }
}
