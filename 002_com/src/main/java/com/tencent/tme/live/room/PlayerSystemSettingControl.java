/*
 * Shows a brightness/volume indicator over a FrameLayout and turns vertical drags on that layout
 * into window brightness and music-stream volume changes. mountTo inflates the indicator into the
 * given layout and then calls init, which reads the audio and window state, loads the progress
 * drawable asynchronously, and routes touches to a GestureDetector. Each gesture starts in onDown,
 * which saves the current volume and brightness. The first scroll picks brightness for the left
 * half and volume for the right half, and later scrolls apply the drag distance to the saved
 * value. Taps and double taps go to the caller's listener, and the indicator hides itself one
 * second after its last update.
 */
package com.tencent.tme.live.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.live.framework.tools.ScreenUtil;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.framework.view.gm.GMDialog;
import com.tencent.tme.log.TMELog;

public class PlayerSystemSettingControl {
    private static final String TAG = "PlayerSystemSettingView";
    private GestureDetector mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private WindowManager.LayoutParams mLayoutParams;
    private ClipDrawable mProgressClipDrawable;
    private ImageView mProgressImg;
    private HideRunnable mHideRunnable;
    private ViewGroup mParent;
    private AudioManager mAudioManager;
    private int maxVolume = 0, oldVolume = 0;
    /**
     * Refreshed at the start of each gesture in onDown; a window value of -1 is replaced there by
     * the system brightness divided by 255.
     */
    private float brightness = 1.0F; //系统亮度范围是从０－１
    private Window mWindow;
    private View mSystemRootLayout;
    private TMEImageView mSystemIcon;
    private Context mContext;
    /**
     * Together with the next field, tracks three-finger taps for the GM dialog; the count survives
     * only while taps land less than a second apart.
     */
    private long mLast3PointerClickTimestamp = 0;
    private int m3PointerClickCount = 0;

    /**
     * Returns 1 rather than 0 when nothing is mounted, so the drag math never divides by zero in
     * that case.
     */
    private int getParentHeight() {
        return mParent == null ? 1 : mParent.getHeight();
    }

    private int getParentWidth() {
        return mParent == null ? 1 : mParent.getWidth();
    }

    /**
     * Runs only from mountTo, after mParent and mContext are set; both are used here without null
     * checks.
     */
    private void init(Activity activity) {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mWindow = activity.getWindow();
        mLayoutParams = mWindow.getAttributes();
        brightness = mLayoutParams.screenBrightness;

        mHideRunnable = new HideRunnable();

        // Until this callback delivers a drawable, mProgressClipDrawable stays null and
        // setProgress does nothing.
        ImageLoaderUtil.loadDrawable(activity, R.drawable.tmes_img_player_toast_transparent_progress, new ImageLoaderUtil.DrawableLoadingListener() {
            @Override
            public void onComplete(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                // Clips from the left, so a level of 0..10000 shows that fraction of the bar's
                // width.
                mProgressClipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                if (mProgressImg != null) {
                    mProgressImg.setImageDrawable(mProgressClipDrawable);
                }
            }
        });

        PlayerOnGestureListener onGestureListener = new PlayerOnGestureListener();
        mGestureDetector = new GestureDetector(mContext, onGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
        mParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector == null) {
                    return false;
                }
                // The GM tap counter sees every event but never consumes it; the detector's result
                // alone decides the return value.
                showGmDialogIf(v, event);
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Takes a percentage from 0 to 100 and scales it to the ClipDrawable level range; for example,
     * 45 becomes level 4500, which shows 45% of the bar.
     */
    private void setProgress(int progress) {
        if (mProgressClipDrawable != null) {
            mProgressClipDrawable.setLevel(progress * 100);
        }
    }

    /**
     * Removing the pending hide before reposting it restarts the one-second timer, so the panel
     * stays visible during a continuous drag.
     */
    private void show() {
        if (mSystemRootLayout != null) {
            mSystemRootLayout.setVisibility(View.VISIBLE);
            if (mHideRunnable != null) {
                mSystemRootLayout.removeCallbacks(mHideRunnable);
                mSystemRootLayout.postDelayed(mHideRunnable, 1000);
            }
        }
    }

    private void showGmDialogIf(View view, MotionEvent event) {
        if (!Globals.isFullScreen) {
            // 只支持横屏显示
            return;
        }
        if (!Globals.getGlobalConfigSafe().getSDKConfigs().isGMEnable) {
            return;
        }
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches whichever finger
        // went down.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // count three-finger taps that follow each other within one second
        if (event.getPointerCount() == 3) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                long now = System.currentTimeMillis();
                // A tap within 1000 ms of the last one adds to the count; a longer gap restarts it
                // at 1.
                if (now - mLast3PointerClickTimestamp <= 1000) {
                    m3PointerClickCount++;
                    TMELog.d(TAG, "三指点击 m3PointerClickCount=" + m3PointerClickCount);
                } else {
                    m3PointerClickCount = 1;
                    TMELog.d(TAG, "三指点击，重置： m3PointerClickCount=1");
                }
                mLast3PointerClickTimestamp = now;

                // The dialog opens only when the count equals exactly 10, so further quick taps do
                // not reopen it until a pause resets the count.
                if (m3PointerClickCount == 10) {
                    TMELog.d(TAG, "三指点击10次，并且是白名单用户");
                    new GMDialog(view.getContext()).show();
                }
            }
        }
    }

    private class PlayerOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        public static final int NONE = 0;
        public static final int VOLUME = 1;
        public static final int BRIGHTNESS = 2;

        /**
         * Reset on each onDown and fixed by the first onScroll of the gesture, so one drag never
         * switches between volume and brightness.
         */
        private int mScrollMode = NONE;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mSimpleOnGestureListener != null) {
                return mSimpleOnGestureListener.onSingleTapConfirmed(e);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mSimpleOnGestureListener != null) {
                return mSimpleOnGestureListener.onDoubleTap(e);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mScrollMode = NONE;
            try {
                if (mAudioManager != null) {
                    oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (mLayoutParams != null) {
                        brightness = mLayoutParams.screenBrightness;
                    }
                    if (brightness == -1) {
                        brightness = ScreenUtil.getBrightness(mContext) / 255f;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returning true lets the touch listener consume ACTION_DOWN, so it keeps getting the
            // move events that drive onScroll.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                switch (mScrollMode) {
                    // The first scroll only picks a mode and changes nothing; for example, with a
                    // width of 1080 a drag starting at x=400 (below 540) controls brightness.
                    case NONE: {
                        if (e1.getX() < getParentWidth() / 2f) {
                            mScrollMode = BRIGHTNESS;
                        } else {
                            mScrollMode = VOLUME;
                        }
                        break;
                    }
                    case VOLUME: {
                        handleVolume(e1, e2);
                        break;
                    }
                    case BRIGHTNESS: {
                        handleBrightness(e1, e2);
                        break;
                    }
                }
                return true;
            } catch (Exception ex) {
                TMELog.e(TAG, "onScroll Exception: " + ex.getMessage());
            }
            return false;
        }

        private void handleBrightness(MotionEvent e1, MotionEvent e2) {
            // An upward drag raises brightness, and the full parent height spans the whole 0..1
            // range; for example, with a height of 1000, dragging up 250 px from 0.4 gives 0.65.
            float percent = ((e1.getY() - e2.getY()) / getParentHeight()) + brightness;
            if (percent < 0) {
                percent = 0;
            } else if (percent > 1) {
                percent = 1;
            }

            if (mLayoutParams != null) {
                mLayoutParams.screenBrightness = percent;
                if (mWindow != null) {
                    mWindow.setAttributes(mLayoutParams);
                }
            }
            setProgress((int) (percent * 100));

            updateBrightUi();
            show();
        }

        private void handleVolume(MotionEvent e1, MotionEvent e2) {
            if (mAudioManager == null) {
                return;
            }

            // Integer pixels per volume step. For example, with a height of 1000 and a maximum of
            // 15, one step is 66 px. Dragging up 200 px from volume 5 gives 200/66 + 5 ≈ 8.03,
            // which is cast to 8, and the progress is 8/15*100 ≈ 53.
            int mVol = getParentHeight() / maxVolume;
            int distance = (int) ((e1.getY() - e2.getY()) / mVol + oldVolume);

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, distance, 0);
            int progress = (int) (((float) distance / maxVolume) * 100);

            // A volume of zero switches the icon to mute and hides the bar.
            voiceIsOpen(progress > 0);
            setProgress(progress);

            show();
        }
    }

    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (mSystemRootLayout != null) {
                    mSystemRootLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 亮度 设置提示
     */
    private void updateBrightUi() {
        // Makes the bar visible again every time, because voiceIsOpen hides it at zero volume.
        if (mSystemRootLayout != null) {
            mSystemRootLayout.setVisibility(View.VISIBLE);
        }
        if (mProgressImg != null) {
            mProgressImg.setVisibility(View.VISIBLE);
        }
        if (mSystemIcon != null){
            mSystemIcon.setImageResource(R.drawable.tmes_img_player_toast_bright_icon);
        }
    }

    /**
     * 设置静音   提示
     */
    private void voiceIsOpen(boolean isOpen) {
        if (mSystemRootLayout != null) {
            mSystemRootLayout.setVisibility(View.VISIBLE);
        }
        // The icon and bar change together, and only when both views were found.
        if (mSystemIcon != null && mProgressImg != null) {
            if (isOpen) {
                mSystemIcon.setImageResource(R.drawable.tmes_img_player_toast_volume_icon);
                mProgressImg.setVisibility(View.VISIBLE);
            } else {
                mSystemIcon.setImageResource(R.drawable.tmes_img_player_toast_mute_icon);
                mProgressImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry point of the control. A null parent or activity returns early and leaves it inert. A
     * null listener makes taps fall back to the default handling.
     */
    public void mountTo(FrameLayout mParent, Activity activity, GestureDetector.SimpleOnGestureListener listener) {
        if (mParent == null || activity == null) {
            return;
        }
        this.mParent = mParent;
        this.mSimpleOnGestureListener = listener;
        this.mContext = mParent.getContext();
        // Attaches the layout to the parent, so setting_root is found through the parent right
        // after.
        LayoutInflater.from(mContext).inflate(R.layout.tme_player_system_setting_layout, this.mParent, true);
        mSystemRootLayout = mParent.findViewById(R.id.setting_root);
        mSystemIcon = (TMEImageView) mSystemRootLayout.findViewById(R.id.iv_center);
        mProgressImg = (ImageView) mSystemRootLayout.findViewById(R.id.progress);
        init(activity);
    }
}
