/*
 * Implements the host service interface that Kuikly code calls into, mostly by forwarding each
 * method to one of several helper services created once per instance: logging, views, native data,
 * utilities, images and business actions. A few methods hold their own logic. call dispatches by
 * method name, executeOnSubThread moves work to the shared thread pool, fetchDrawable requires an
 * Activity, and loadKuiklyConfig converts a version check into a numeric status. Notifications go
 * straight to the static TMESNotifyService.
 */
package com.tencent.tmes.tkuikly.host;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Window;

import com.tencent.tme.live.framework.tools.ThreadPoolManager;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.common.TMESHRImageLoadOption;
import com.tencent.tmes.tkuikly.proxy.KuiklyProxy;
import com.tencent.tmes.tkuikly.service.ITMESAPNGService;
import com.tencent.tmes.tkuikly.service.ITMESKHostService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Kuikly相关的接口
 */
public class TMESKHostServices implements ITMESKHostService {

    /**
     * kuikly 日志转发
     */
    private final TMESKLogService tmeskLogService = new TMESKLogService();

    /**
     * kuikly view/UI 转发
     */
    private final TMESKViewService tmeskViewService = new TMESKViewService();

    /**
     * kuikly data转发
     */
    private final TMESKDataService tmeskDataService = new TMESKDataService();

    /**
     * kuikly 工具类转发
     */
    private final TMESUtilService tmeskUtilService = new TMESUtilService();

    /**
     * kuikly image转发
     */
    private final TMESKImageService tmeskImageService = new TMESKImageService();

    /**
     * 业务相关--同步接口
     */
    private final TMESBizService tmesBizService = new TMESBizService();

    @Override
    public void sendNotify(Object msg) {
        TMESNotifyService.sendNotify(msg);
    }

    @Override
    public void log(int level, String tag, String message) {
        tmeskLogService.log(level, tag, message);
    }

    @Override
    public void log(String message) {
        tmeskLogService.log(message);
    }

    @Override
    public Typeface getTypeface(Context context, String name) {
        return tmeskViewService.getTypeface(context, name);
    }

    @Override
    public void uncaughtException(Throwable throwable) {
        tmeskUtilService.uncaughtException(throwable);
    }

    @Override
    public Object call(String method, String params, Function1<? super Object, Unit> function1) {
        // Only the player-control and close-pop-window names are handled; every path returns null
        // and function1 is never invoked, so callers get no result for any method name.
        if (TMESBizService.CONTROL_PLAYER_STATE.equals(method)) {
            tmesBizService.setControlPlayerState(params);
            return null;
        } else if (TMESBizService.CLOSE_ANDROID_POP_WINDOW.equals(method)) {
            tmesBizService.closeAndroidPopWindow();
            return null;
        }
        return null;
    }

    @Override
    public void executeOnSubThread(Function0<Unit> function) {
        // The function runs on a ThreadPoolManager thread; a null function is skipped, and any
        // Throwable it raises is logged there instead of reaching the pool.
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != function) {
                        function.invoke();
                    }
                } catch (Throwable e) {
                    TMELog.e(e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void schemaRouteByNative(Context context, String jsonStr) {
        tmeskDataService.schemaRouteByNative(context, jsonStr);
    }

    @Override
    public void fetchDrawable(Context activityContext, TMESHRImageLoadOption option, Function1<? super Drawable, Unit> result) {
        // Non-Activity contexts, including an application context or null, are ignored and result
        // is never called, so the caller receives no drawable.
        if (activityContext instanceof Activity) {
            tmeskImageService.fetchDrawable((Activity) activityContext, option, result);
        }
    }

    @Override
    public String getNativeData(String jsonStr, String pagerId) {
        return tmeskDataService.getNativeData(jsonStr, pagerId);
    }

    @Override
    public ITMESAPNGService getAPNGService() {
        // A new instance per call, so each caller keeps its own path, repeat count and listener
        // instead of sharing them.
        return new TMESAPNGService();
    }

    @Override
    public void getNativeDataAsync(String jsonStr, Function1<? super String, Unit> callback) {
        //异步获取native数据
        tmeskDataService.getNativeDataAsync(jsonStr, callback);
    }

    @Override
    public void closePage(String params) {
        tmeskViewService.closePage(params);
    }

    @Override
    public void showToast(Context activity, String params) {
        tmeskViewService.showToast(activity, params);
    }

    @Override
    public String requestUrlSpecialProcess(String originalUrl) {
        return tmeskUtilService.requestUrlSpecialProcess(originalUrl);
    }

    @Override
    public void fullScreenUseStatus(Window window) {
        tmeskViewService.fullScreenUseStatus(window);
    }

    @Override
    public String jsonToStringAsPostBody(String params) {
        return tmeskUtilService.jsonToStringAsPostBody(params);
    }

    @Override
    public String sha265(String jsonStr) {
        return tmeskDataService.sha265(jsonStr);
    }

    @Override
    public String currentTimestamp() {
        return tmeskDataService.currentTimestamp();
    }

    @Override
    public String dateFormatter(String jsonStr) {
        return tmeskDataService.dateFormatter(jsonStr);
    }

    @Override
    public void loadKuiklyConfig(Function3<Integer, String, String, Unit> function) {
        KuiklyProxy proxy = new KuiklyProxy();
        // The version check runs even when function is null; its result is only reported when
        // function is present.
        proxy.checkKuiklyVersion((aBoolean, version, s2) -> {
            if (null != function) {
                // A true check maps to status 0 and false to -1, and a null third value becomes an
                // empty string, e.g. (true, v, null) invokes function(0, v, "").
                int status = -1;
                if (aBoolean) {
                    status = 0;
                }
                if (null == s2) {
                    s2 = "";
                }
                function.invoke(status, version, s2);
            }
        });
    }
}
