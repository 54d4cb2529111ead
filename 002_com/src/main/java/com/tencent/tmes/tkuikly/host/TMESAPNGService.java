/*
 * Plays an APNG animation into an ImageView through the shared ApngImageLoader. It uses a source
 * path and a loop count stored on this object by setFilePath and setRepeatCount, which must be set
 * before playAnimation because playback reads them at that moment. Stopping acts on whatever
 * ApngDrawable the view currently holds, and onDetachedFromWindow stops it and then cancels the
 * loader's pending task for that view. Completion is reported through the optional animation
 * listener.
 */
package com.tencent.tmes.tkuikly.host;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.tme.apngplayer.ApngDrawable;
import com.tencent.tme.apngplayer.ApngImageLoader;
import com.tencent.tme.apngplayer.assist.ApngListener;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.service.ITMESAPNGAnimationListener;
import com.tencent.tmes.tkuikly.service.ITMESAPNGService;

import java.io.File;

public class TMESAPNGService implements ITMESAPNGService {

    private final static String TAG = "TMESAPNGService";

    /**
     * Read when the animation ends rather than when it starts, so a listener set after
     * playAnimation is still notified; null means nobody is told.
     */
    private ITMESAPNGAnimationListener listener;

    private String resPath = "";

    /**
     * Loop count handed to the loader config; stays Integer.MAX_VALUE when setRepeatCount is never
     * called.
     */
    private int repeatCount = Integer.MAX_VALUE;

    @Override
    public void setListener(ITMESAPNGAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow(ImageView imageView) {
        if (imageView != null) {
            stopAnimation(imageView);
            //释放ImageView引用
            ApngImageLoader.getInstance().cancelDisplayTask(imageView);
        }
    }

    @Override
    public void playAnimation(ImageView imageView) {
        if (imageView != null) {
            playAnimationInternal(imageView, resPath, true, repeatCount);
        }
    }

    @Override
    public void setFilePath(String resPath) {
        this.resPath = resPath;
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public void stopAnimation(ImageView imageView) {
        if (imageView != null) {
            ApngDrawable apngDrawable = ApngDrawable.getFromView(imageView);
            if (apngDrawable != null) {
                apngDrawable.stop();
            }
        }
    }

    /**
     * 播放动画内部方法
     */
    private void playAnimationInternal(ImageView imageView, String resPath, boolean isPlay, int playLoopCount) {
        // A null or empty path, including the default when setFilePath was never called, only logs
        // and leaves the view untouched.
        if (TextUtils.isEmpty(resPath)) {
            TMELog.e(TAG, "resPath is empty");
            return;
        }
        String src = resPath;
        boolean isFileUrl = resPath.toLowerCase().startsWith("file:///");
        boolean isHttpUrl = resPath.toLowerCase().startsWith("http://");
        boolean isLocalFilePath = resPath.toLowerCase().startsWith("/");
        if (isLocalFilePath) {
            Uri fileUri = Uri.fromFile(new File(resPath));
            src = fileUri.toString();
        }
        ApngImageLoader.ApngConfig mApngConfig = new ApngImageLoader.ApngConfig(playLoopCount, isPlay, true);
        ApngImageLoader.getInstance().displayApng(src, imageView, mApngConfig,
                new ApngListener() {
                    @Override
                    public void onAnimationEnd(ApngDrawable drawable) {
                        super.onAnimationEnd(drawable);
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                });
    }
}
