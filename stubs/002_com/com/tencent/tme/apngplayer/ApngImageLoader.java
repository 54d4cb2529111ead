/*
 * Loads an image through the shared image loader, which init sets up only if it has not been set
 * up yet, and shows the decoded bitmap as an ApngDrawable. Unlike the APNG add-on, which decodes
 * and plays each frame of an animated PNG, this stub keeps that one bitmap. So numPlays changes
 * nothing shown, and autoPlay only makes the listener hear a start.
 */
package com.tencent.tme.apngplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tme.apngplayer.assist.ApngListener;
import com.tencent.tme.imageloader.core.DisplayImageOptions;
import com.tencent.tme.imageloader.core.ImageLoader;
import com.tencent.tme.imageloader.core.ImageLoaderConfiguration;
import com.tencent.tme.imageloader.core.assist.FailReason;
import com.tencent.tme.imageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for the APNG add-on of the image loader (not served). It loads through the shared image loader (and
 * initialises it if nobody has) and shows the image as an {@link ApngDrawable}, which plays if the config says so.
 */
public class ApngImageLoader {
    private static final ApngImageLoader INSTANCE = new ApngImageLoader();
    private Context context;

    public static ApngImageLoader getInstance() {
        return INSTANCE;
    }

    public static class ApngConfig {
        public int numPlays;
        public boolean showLastFrameOnStop;
        public boolean autoPlay;

        public ApngConfig(int numPlays, boolean showLastFrameOnStop, boolean autoPlay) {
            this.numPlays = numPlays;
            this.showLastFrameOnStop = showLastFrameOnStop;
            this.autoPlay = autoPlay;
        }
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this.context).build());
        }
    }

    public synchronized boolean isInited() {
        return context != null;
    }

    public synchronized void destroy() {
        context = null;
    }

    public void setEnableDebugLog(boolean enable) {
    }

    public void setEnableVerboseLog(boolean enable) {
    }

    public void displayApng(String uri, ImageView imageView, DisplayImageOptions options, ApngConfig config) {
        displayApng(uri, imageView, options, config, null);
    }

    public void displayApng(String uri, ImageView imageView, ApngConfig config, ApngListener listener) {
        displayApng(uri, imageView, null, config, listener);
    }

    public void displayApng(final String uri, ImageView imageView, DisplayImageOptions options, final ApngConfig config,
            final ApngListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ApngDrawable drawable = new ApngDrawable(view.getResources(), loadedImage, listener);
                drawable.setNumPlays(config.numPlays);
                drawable.setShowLastFrameOnStop(config.showLastFrameOnStop);
                ((ImageView) view).setImageDrawable(drawable);
                if (listener != null) {
                    listener.onLoadFinish(true, imageUri, view);
                }
                if (config.autoPlay) {
                    drawable.start();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadFinish(false, imageUri, view);
                }
            }
        });
    }

    // the page host's APNG view drops its load when it leaves the window.
    public void cancelDisplayTask(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }
}
