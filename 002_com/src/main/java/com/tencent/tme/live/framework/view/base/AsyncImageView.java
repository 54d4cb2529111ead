/*
 * ImageView that loads static images through the shared ImageLoader and animated PNGs through
 * ApngImageLoader, caching both in memory and on disk. The shorter overloads fill in defaults,
 * such as a transparent color resource for placeholders and Integer.MAX_VALUE plays, and pass them
 * to the full displayImage or displayApng. Each full method initializes its loader on first use,
 * builds the display options and hands this view to the loader. For delayed APNG playback, auto
 * play is turned off and startApng runs when the delay ends or when loading finishes, whichever
 * comes later.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tme.apngplayer.ApngDrawable;
import com.tencent.tme.apngplayer.ApngImageLoader;
import com.tencent.tme.apngplayer.assist.ApngListener;
import com.tencent.tme.imageloader.core.DisplayImageOptions;
import com.tencent.tme.imageloader.core.ImageLoader;
import com.tencent.tme.imageloader.core.listener.ImageLoadingListener;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void displayImage(String srcUrl){
        displayImage(srcUrl, R.color.tme_transparent);
    }

    public void displayImage( String srcUrl, int defaultRes){
        displayImage(srcUrl, defaultRes, defaultRes);
    }

    /**
     * default loading in memory and disk, no listener
     */
    public void displayImage( String srcUrl, int loadingRes, int failRes){
        displayImage(srcUrl, loadingRes, failRes, null);
    }

    /**
     * default loading in memory and disk, with listener
     */
    public void displayImage( String srcUrl, int loadingRes, int failRes, ImageLoadingListener listener){
        // If ImageLoader is not initialized yet, initialization goes through ApngImageLoader with
        // this view's context.
        if (!ImageLoader.getInstance().isInited()) {
            TMELog.d("AsyncImageView", "init ImageLoader");
            ApngImageLoader.getInstance().init(getContext());
        }
        // The fail resource is also shown for an empty URI; the loading resource is shown while
        // the request runs.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().
                showImageOnFail(failRes).showImageForEmptyUri(failRes).showImageOnLoading(loadingRes).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(srcUrl, this,displayImageOptions,listener);
    }

    public void displayApng(String srcUrl){
        displayApng(srcUrl, R.color.tme_transparent);
    }

    /**
     * display apng, playback starts after the given delay
     */
    public void displayApngDelay(String srcUrl, int delayTime){
        int defaultRes = R.color.tme_transparent;
        // The int delay widens to long, so any delay of 0 or more takes the delayed path in the
        // full displayApng.
        displayApng(srcUrl, Integer.MAX_VALUE, defaultRes, defaultRes, delayTime, null);
    }

    public void displayApng( String srcUrl,int defaultRes){
        displayApng(srcUrl, Integer.MAX_VALUE, defaultRes, defaultRes, null);
    }

    /**
     * display apng, loading in memory and disk, auto play
     */
    public void displayApng(String srcUrl, int numPlays, int loadingRes, int failRes, ApngListener simpleApngListener){
        // A delay of -1 means no delay, which leaves the config's auto play on.
        displayApng(srcUrl, numPlays, loadingRes, failRes, -1L, simpleApngListener);
    }


    /**
     * display apng, loading in memory and disk, with listener;
     * when mDelayTime >= 0 auto play is off and playback starts after the delay
     */
    public void displayApng(String srcUrl, int numPlays, int loadingRes, int failRes, long mDelayTime, ApngListener simpleApngListener){
        if(!ApngImageLoader.getInstance().isInited()){
            TMELog.d("AsyncImageView", "init ApngImageLoader");
            ApngImageLoader.getInstance().init(getContext());
        }
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().
                showImageOnFail(failRes).showImageForEmptyUri(failRes).showImageOnLoading(loadingRes).cacheInMemory(true).cacheOnDisk(true).build();
        ApngImageLoader.ApngConfig mApngConfig = new ApngImageLoader.ApngConfig(numPlays, true, true);
        // The delay is counted from this call, not from load completion. If the load finishes after
        // the delay has ended, playback starts when the load finishes.
        if(mDelayTime >= 0){
            mApngConfig.autoPlay = false;
            // Example with a 500 ms delay: if loading finishes at 300 ms, this post starts the
            // ready drawable at 500 ms. If loading finishes at 800 ms, this post finds no
            // ApngDrawable yet and does nothing, and the listener below starts playback instead.
            MainTools.getInstance().postDelayed(() -> startApng(numPlays, false), mDelayTime);
            final long startTime = SystemClock.uptimeMillis();
            final ApngListener outer = simpleApngListener;
            // The caller's listener is wrapped so that all four callbacks still reach it, with a
            // start check added on load finish.
            simpleApngListener = new ApngListener() {
                @Override
                public void onAnimationStart(ApngDrawable drawable) {
                    if (outer != null) outer.onAnimationStart(drawable);
                }

                @Override
                public void onAnimationEnd(ApngDrawable drawable) {
                    if (outer != null) outer.onAnimationEnd(drawable);
                }

                @Override
                public void onAnimationRepeat(ApngDrawable drawable) {
                    if (outer != null) outer.onAnimationRepeat(drawable);
                }

                @Override
                public void onLoadFinish(boolean isApng, String path, View view) {
                    if (outer != null) outer.onLoadFinish(isApng, path, view);
                    // A static result never starts playback. With a delay of 0 this check always
                    // passes, so playback starts on load finish.
                    if (isApng && SystemClock.uptimeMillis() - startTime >= mDelayTime) {
                        MainTools.getInstance().postDelayed(() -> startApng(numPlays, false), 0);
                    }
                }
            };
        }
        ApngImageLoader.getInstance().displayApng(srcUrl, this, displayImageOptions, mApngConfig, simpleApngListener);
    }

    /**
     * simple init ApngListener
     */
    public static class SimpleApngListener extends ApngListener{
        @Override
        public void onAnimationStart(ApngDrawable drawable) {
            super.onAnimationStart(drawable);
        }

        @Override
        public void onAnimationEnd(ApngDrawable drawable) {
            super.onAnimationEnd(drawable);
        }

        @Override
        public void onAnimationRepeat(ApngDrawable drawable) {
            super.onAnimationRepeat(drawable);
        }

        @Override
        public void onLoadFinish(boolean isApng, String path, View view) {
            super.onLoadFinish(isApng, path, view);
        }
    }

    /**
     * start apng anim
     */
    public void startApng(int numPlays, boolean showLastFrameOnStop){
        // Does nothing while the drawable is a placeholder or a static image. Otherwise it sets
        // the play count and the last-frame behavior before starting, so both apply to this run.
        Drawable drawable = getDrawable();
        if(drawable instanceof ApngDrawable){
            ApngDrawable d = (ApngDrawable) drawable;
            d.setShowLastFrameOnStop(showLastFrameOnStop);
            d.setNumPlays(numPlays);
            d.start();
        }
    }

    /**
     * stop apng anim
     */
    public void stopApng(boolean showLastFrameOnStop){
        // Uses the same ApngDrawable check as startApng. The last-frame flag is set before stop so
        // that it decides what stays on screen.
        Drawable drawable = getDrawable();
        if(drawable instanceof ApngDrawable){
            ApngDrawable apngDrawable = (ApngDrawable) drawable;
            apngDrawable.setShowLastFrameOnStop(showLastFrameOnStop);
            apngDrawable.stop();
        }
    }

}
