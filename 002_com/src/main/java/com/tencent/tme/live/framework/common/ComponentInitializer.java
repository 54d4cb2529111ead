/*
 * Sets up and tears down the SDK's shared components around the live screens: image and APNG
 * loaders, the broadcast receiver and the downloader. On release it also handles the timer,
 * reporter, event bus, network chains, font cache and UI config. Two lifecycles exist:
 * onTVCreate/onTVRelease do everything in one go, while the optimised pair splits the work into a
 * common part, done only when activityNum is 0, and a main-screen part tied to the TMELiveActivity
 * class name. On release the game side is first sent a quitCallBack event through NotifyEvent.
 * initPB is a separate static step that installs the protobuf request, response and command
 * singletons by reflection.
 */
package com.tencent.tme.live.framework.common;

import android.app.Activity;
import android.content.Context;

import com.tencent.tme.apngplayer.ApngImageLoader;
import com.tencent.tme.live.framework.clock.TMESTimerTask;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.report.Reporter;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.live.framework.tools.ThreadPoolManager;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tmes.downloader.TMESDownloader;
import com.tencent.tmes.net.util.AbsCommandDef;
import com.tencent.tmes.net.util.AbsRequestBodyBuilder;
import com.tencent.tmes.net.util.AbsResponseBeanBuilder;
import com.tencent.tmes.tkuikly.KuiklyConfigInfo;
import com.tencent.tmes.tkuikly.biz.KUIInfoManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tencentLiveSDK 组件初始化器
 */

public class ComponentInitializer implements IComponentInitializer {

    private static final String TAG = "ComponentInitializer";

    /**
     * Fully qualified class name compared with the className argument to decide whether the
     * calling screen is the main live activity.
     */
    private static final String isMainTvClassName = "com.tencent.tme.live.std.activities.TMELiveActivity";

    private static ComponentInitializer mInstance;

    /**
     * Subfolder under the chosen cache root that holds downloader files, e.g.
     * <cache>/tmes/preload/.
     */
    public static final String CACHE_SUB_PATH = "tmes/preload/";

    /**
     * Task limit handed to TMESDownloader.init.
     */
    public static final int MAX_CONCURRENCY_TASK = 3;

    public static synchronized ComponentInitializer getInstance() {
        if(mInstance == null) {
            mInstance = new ComponentInitializer();
        }
        return mInstance;
    }

    /**
     * 通过反射注册 pb3 的请求构建器、响应构建器和命令定义
     */
    public static void initPB() {
        // Each class is loaded by name and built with its no-argument constructor. A missing class
        // or a failed construction only prints a stack trace, and the setInstance calls made
        // before the failing one stay in effect.
        try {
            AbsRequestBodyBuilder.setInstance((AbsRequestBodyBuilder) Class.forName("com.tencent.tmes.biz.pbstd.TMESPb3RequestBodyBuilder").newInstance());
            AbsResponseBeanBuilder.setInstance((AbsResponseBeanBuilder) Class.forName("com.tencent.tmes.biz.pbstd.TMESPb3ResponseBeanBuilder").newInstance());
            AbsCommandDef.setInstance((AbsCommandDef) Class.forName("com.tencent.tmes.biz.pbstd.TMESCommandDef").newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Common part, run only for the first screen (activityNum 0): the image loader, the APNG
     * loader with debug and verbose logging on, and the broadcast receiver.
     */
    private void onCommonInitialization(final Context context) {
        ImageLoaderUtil.getInstance().init(context);

        final ApngImageLoader apngImageLoader = ApngImageLoader.getInstance();
        apngImageLoader.setEnableDebugLog(true);
        apngImageLoader.setEnableVerboseLog(true);
        apngImageLoader.init(context);

        BroadcastManager.getInstance().register();
    }

    /**
     * Each step has its own try, so one failing release does not stop the rest. Only the short
     * network chain is released here; the long chain belongs to onMainTvRelease.
     */
    private void onCommonRelease() {
        try {
            // Published before NotifyEvent.release runs further down.
            sendToGame("quitCallBack");
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther sendToGame error : " + e.getMessage());
        }
        try {
            TMESTimerTask.getInstance().release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther TMESTimerTask error : " + e.getMessage());
        }
        try {
            Reporter.getInstance().release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther Reporter error : " + e.getMessage());
        }
        try {
            NotifyEvent.release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther NotifyEvent error : " + e.getMessage());
        }
        try {
            BroadcastManager.getInstance().unRegister();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther BroadcastManager error : " + e.getMessage());
        }
        try {
            ApngImageLoader.getInstance().destroy();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther ApngImageLoader error : " + e.getMessage());
        }
        try {
            ImageLoaderUtil.getInstance().release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther ImageLoaderUtil error : " + e.getMessage());
        }
        try {
            ThreadPoolManager.getInstance().release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther ThreadPoolManager error : " + e.getMessage());
        }
        try {
            NetAdapter.getInstance().releaseShortChain();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther releaseShortChain error : " + e.getMessage());
        }
        try {
            FontCache.release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther FontCache error : " + e.getMessage());
        }
        try {
            KuiklyConfigInfo.getInstance().release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther KuiklyConfigInfo error : " + e.getMessage());
        }
    }

    private void onMainTvInitialization(final Context context) {
        // If getExternalCacheDir() returns null, the internal cache dir is used instead.
        final File externalCacheDir = context.getExternalCacheDir();
        final File cacheDir = new File(externalCacheDir != null ? externalCacheDir : context.getCacheDir(), CACHE_SUB_PATH);
        // The downloader is pointed at the absolute path of the preload folder and allowed at most
        // MAX_CONCURRENCY_TASK tasks.
        TMESDownloader.getInstance().init(context, cacheDir.getAbsolutePath(), MAX_CONCURRENCY_TASK);
    }

    /**
     * Main-screen teardown: the downloader, the long network chain and the Kuikly UI info, each
     * guarded on its own.
     */
    private void onMainTvRelease() {
        try {
            TMESDownloader.getInstance().release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther TMESDownloader error : " + e.getMessage());
        }
        try {
            NetAdapter.getInstance().releaseLongChain();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther releaseLongChain error : " + e.getMessage());
        }
        try {
            KUIInfoManager.getInstance().reset();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther KUIInfoManager error : " + e.getMessage());
        }
    }

    private void sendToGame(String methodName) {
        // Builds {"event": methodName, "result": "0"} and posts it on the callHostEngine channel.
        JSONObject content = getAsyncCallbackInfo(methodName, null, 0);
        NotifyEvent.publish("callHostEngine", content);
    }

    /**
     * Adds event and result to param, or to a new object when param is null; the passed object is
     * changed in place and returned. result is stored as a string, so 0 becomes "0".
     */
    public JSONObject getAsyncCallbackInfo(String event, JSONObject param, int result) {
        JSONObject json = param != null ? param : new JSONObject();
        try {
            json.put("event", event);
            json.put("result", String.valueOf(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onTVCreate(Context context) {
        // Full creation path: the common setup plus the main-screen setup with no activity-count
        // check, including the same external-to-internal cache fallback.
        ImageLoaderUtil.getInstance().init(context);

        final ApngImageLoader apngImageLoader = ApngImageLoader.getInstance();
        apngImageLoader.setEnableDebugLog(true);
        apngImageLoader.setEnableVerboseLog(true);
        apngImageLoader.init(context);

        BroadcastManager.getInstance().register();

        final File externalCacheDir = context.getExternalCacheDir();
        final File cacheDir = new File(externalCacheDir != null ? externalCacheDir : context.getCacheDir(), CACHE_SUB_PATH);
        TMESDownloader.getInstance().init(context, cacheDir.getAbsolutePath(), MAX_CONCURRENCY_TASK);
    }

    @Override
    public void onTVOptimizeCreate(Context context, String className, int activityNum) {
        // A null className throws here. Main-screen setup runs for any activityNum, while common
        // setup waits for 0; for example, the main activity with activityNum 2 only initialises
        // the downloader.
        boolean isMainTv = className.equals(isMainTvClassName);
        TMELog.e(TAG, "tvDestroyOptimizeOff onTVOptimizeCreate isMainTv:" + isMainTv + " activityNum:" + activityNum);
        if (activityNum == 0) {
            onCommonInitialization(context);
        }
        if (isMainTv) {
            onMainTvInitialization(context);
        }
    }

    @Override
    public void onTVOptimizeRelease(String className, int activityNum) {
        boolean isMainTv = className.equals(isMainTvClassName);
        TMELog.e(TAG, "tvDestroyOptimizeOff onTVOptimizeRelease isMainTv:" + isMainTv + " activityNum:" + activityNum);
        // Nothing is released unless activityNum is 0. In that case common release runs, followed
        // by main-screen release when the class matches; a main activity closing with activityNum
        // 1 releases nothing.
        if (activityNum == 0) {
            onCommonRelease();
            if (isMainTv) {
                onMainTvRelease();
            }
        }
    }

    @Override
    public void onTVRelease() {
        // All steps share one try, so an exception in any step skips the ones after it. Unlike
        // onCommonRelease, this path also releases NotificationCenter and the whole NetAdapter
        // rather than just the short chain.
        try {
            sendToGame("quitCallBack");
            TMESTimerTask.getInstance().release();
            Reporter.getInstance().release();
            NotifyEvent.release();
            NotificationCenter.defaultCenter().release();
            BroadcastManager.getInstance().unRegister();
            ApngImageLoader.getInstance().destroy();
            ImageLoaderUtil.getInstance().release();
            ThreadPoolManager.getInstance().release();
            NetAdapter.getInstance().release();
            FontCache.release();
            TMESDownloader.getInstance().release();
            KuiklyConfigInfo.getInstance().release();
            KUIInfoManager.getInstance().reset();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther error : " + e.getMessage());
        }
    }
}
