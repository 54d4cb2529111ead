/*
 * Declares the calls the page host makes into the host program. TMESKServiceManager creates the
 * implementation by reflection from a class name that the host sets. Callbacks use Kotlin function
 * types that return Unit, so Kotlin callers can pass lambdas and Java callers implement invoke.
 */
package com.tencent.tmes.tkuikly.service;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Window;

import com.tencent.tmes.tkuikly.common.TMESHRImageLoadOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** What the page host asks of the host program: logs, fonts, images, data, toasts, routes and the bundle config. */
public interface ITMESKHostService {
    void sendNotify(Object msg);

    void log(int level, String tag, String message);

    void log(String message);

    Typeface getTypeface(Context context, String name);

    void uncaughtException(Throwable throwable);

    Object call(String method, String params, Function1<? super Object, Unit> callback);

    void executeOnSubThread(Function0<Unit> function);

    void schemaRouteByNative(Context context, String jsonStr);

    /**
     * The drawable comes through the callback rather than as a return value, so it can arrive
     * after this call returns.
     */
    void fetchDrawable(Context activityContext, TMESHRImageLoadOption option, Function1<? super Drawable, Unit> result);

    String getNativeData(String jsonStr, String pagerId);

    ITMESAPNGService getAPNGService();

    /**
     * The callback form of getNativeData; it takes no pager id.
     */
    void getNativeDataAsync(String jsonStr, Function1<? super String, Unit> callback);

    void closePage(String params);

    void showToast(Context activity, String params);

    String requestUrlSpecialProcess(String originalUrl);

    void fullScreenUseStatus(Window window);

    String jsonToStringAsPostBody(String params);

    String sha265(String jsonStr);

    String currentTimestamp();

    String dateFormatter(String jsonStr);

    /**
     * The callback receives an Integer and two Strings; their meaning is set by the
     * implementation.
     */
    void loadKuiklyConfig(Function3<Integer, String, String, Unit> function);
}
