/*
 * Loads an image through ImageLoaderUtil for a TMESHRImageLoadOption and hands the result to a
 * callback as a Drawable. fetchDrawable checks the option and calls loadImage, whose listener
 * sends completion to handleOnLoadComplete and failure to handleOnLoadFailed. The callback runs
 * only on success while the passed Activity is still alive. Failures, cancellations and rejected
 * options are logged or ignored and never reach the callback.
 */
package com.tencent.tmes.tkuikly.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tme.imageloader.core.assist.FailReason;
import com.tencent.tme.imageloader.core.listener.ImageLoadingListener;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.common.TMESHRImageLoadOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TMESKImageService {

    private static final String TAG = "TMESKImageService";

    /**
     * Drops the result when the Activity is null, finishing or destroyed, so the callback never
     * gets a drawable for a page that is being torn down.
     */
    private void handleOnLoadComplete(final Activity activity, final String url, Bitmap bitmap, final Function1<? super Drawable, Unit> completion) {
        if (activity == null) {
            TMELog.e(TAG, "pluginContext is null");
            return;
        }
        if (activity.isFinishing()) {
            TMELog.e(TAG, "pluginContext isFinishing");
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            TMELog.e(TAG, "pluginContext isDestroyed");
            return;
        }

        BitmapDrawable d = new BitmapDrawable(bitmap);
        completion.invoke(d);
    }

    /**
     * Only logs, appending the failure cause's message when there is one; the caller's callback is
     * not told about the failure.
     */
    private void handleOnLoadFailed(final String url, FailReason failReason) {
        if (failReason == null) {
            TMELog.e(TAG, "fetchDrawable failed, src:" + url);
        } else {
            if (failReason.getCause() == null) {
                TMELog.e(TAG, "fetchDrawable failed, src:" + url);
            } else {
                if (failReason != null && failReason .getCause()!= null) {
                    TMELog.e(TAG, "fetchDrawable failed, src:" + url + ", failReason:" + failReason.getCause().getLocalizedMessage());
                }
            }
        }
    }

    private void loadImage(final Activity activity, final String src, int width, int height, final ImageView.ScaleType scaleType, final Function1<? super Drawable, Unit> callback) {
        // The listener captures the Activity and callback so the result can be checked against the
        // page's state when the listener fires.
        ImageLoaderUtil.loadImage(src, scaleType, width, height, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(final String imageUri, View view, FailReason failReason) {
                TMESKImageService.this.handleOnLoadFailed(imageUri, failReason);
            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                TMESKImageService.this.handleOnLoadComplete(activity, imageUri, loadedImage, callback);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void fetchDrawable(Activity activity, TMESHRImageLoadOption option, Function1<? super Drawable, Unit> success) {
        if (option == null) {
            TMELog.e(TAG, "fetchDrawable failed, ");
            return;
        }

        String url = option.src;
        if (TextUtils.isEmpty(url)) {
            TMELog.e(TAG, "fetchDrawable failed, url empty");
            return;
        }

        ImageView.ScaleType scaleType = option.scaleType;
        int width = option.requestWidth;
        int height = option.requestHeight;
        // The web, asset and file branches make the same call; an option with none of the three
        // flags set loads nothing and logs nothing.
        if (option.isWebUrl) {
            loadImage(activity, url, width, height, scaleType, success);
        } else if (option.isAssets) {
            loadImage(activity, url, width, height, scaleType, success);
        } else if (option.isFile) {
            loadImage(activity, url, width, height, scaleType, success);
        }
    }
}
