/*
 * Shows short text tips over a video cover layout in two styles: a centred wrap-content toast and
 * a full-width 80dp banner at the cover's top edge. Each style has one TextView per cover, found
 * again by its tag and reused, so repeated calls update the same view instead of stacking new
 * ones. Every show sets the text, makes the view visible and schedules a hide after DURATION,
 * cancelling any hide already pending. showTips picks the style from the bean, and onClear drops
 * pending hides through the cover.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.model.VideoTipsBean;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.tools.DeviceUtils;

/**
 * 视频中提示
 */
public class VideoTips {
    /**
     * Tags mark the two views inside the cover so findViewWithTag can return an existing one;
     * changing them would make each show add a fresh view.
     */
    private static final String TOAST_TAG = "tm_video_toast";
    private static final String TOAST_FULL_TAG = "tme_video_toast_full";
    /**
     * Delay in milliseconds passed to postDelayed before a shown tip is set to GONE.
     */
    private static final int DURATION = 3000;
    /**
     * These are set when a show call adds its view, and the normal toast's runnable is set again
     * when its view is reused after a clear; a hide is scheduled only while the matching
     * runnable is non-null.
     */
    private Runnable mToastRunnable;
    private Runnable mToastFullRunnable;

    /**
     * Builds the banner view: single line, 11sp text, centred horizontally, with 22dp top padding
     * pushing the text down inside its 80dp height.
     */
    private static TextView createFullToastView(Context context) {
        TextView toast = new TextView(context);
        ImageLoaderUtil.loadBackground(R.drawable.tme_player_tips_bg, toast);
        toast.setGravity(Gravity.CENTER_HORIZONTAL);
        toast.setSingleLine();
        toast.setPadding(0, DeviceUtils.dip2px(context, 22), 0, 0);
        toast.setTextSize(11);
        return toast;
    }

    /**
     * Builds the centred toast: horizontal padding from a dimension resource, 5dp vertical
     * padding, 11sp text in the common toast colour, centred on both axes.
     */
    private static TextView createToastView(Context context) {
        TextView toast = new TextView(context);
        Resources resources = context.getResources();
        int horizontalPadding =
                resources.getDimensionPixelSize(R.dimen.tmes_dimen_toast_horizontal_padding);
        int verticalPadding = DeviceUtils.dip2px(context, 5);
        ImageLoaderUtil.loadBackground(R.drawable.tmes_img_common_toast_bg, toast);
        toast.setGravity(Gravity.CENTER);
        toast.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        toast.setTextSize(11);
        toast.setTextColor(
                context.getResources().getColor(R.color.tmes_color_common_toast_content));
        return toast;
    }

    /**
     * 移除尚未执行的隐藏任务
     */
    public void onClear(final RelativeLayout mCover) {
        // A null cover gives nothing to remove callbacks from, so both runnables are left as they
        // were.
        if (mCover == null) {
            return;
        }

        // Nulling the runnable after removal lets showToVideo build a fresh one the next time it
        // reuses the view.
        if (this.mToastRunnable != null) {
            mCover.removeCallbacks(this.mToastRunnable);
            this.mToastRunnable = null;
        }

        if (this.mToastFullRunnable != null) {
            mCover.removeCallbacks(this.mToastFullRunnable);
            this.mToastFullRunnable = null;
        }
    }

    /**
     * Returns the text in a builder with a CustomTypefaceSpan over its whole length, using the
     * font name from a string resource; null text gives an empty builder and a null context gives
     * the text with no span.
     */
    private SpannableStringBuilder setToastFont(Context context, CharSequence content) {
        if (content == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        if (context == null) {
            return ssb;
        }
        String toastFontVal =
                context.getResources().getString(R.string.tmes_font_common_toast_content);
        ssb.setSpan(new CustomTypefaceSpan(context, toastFontVal), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * The cover is dereferenced at once, so a direct caller must not pass null; showTips checks it
     * first.
     */
    public void showFullToastToVideo(final RelativeLayout mCover, CharSequence msg) {
        Context context = mCover.getContext();
        TextView vFullToast = (TextView) mCover.findViewWithTag(TOAST_FULL_TAG);
        if (vFullToast == null) {
            vFullToast = createFullToastView(context);
            int height = DeviceUtils.dip2px(context, 80);
            // Added below with no RelativeLayout rules, so the banner sits at the cover's top and
            // spans its width.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            vFullToast.setTag(TOAST_FULL_TAG);
            mCover.addView(vFullToast, lp);

            final TextView finalVFullToast = vFullToast;
            mToastFullRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        finalVFullToast.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else {
            vFullToast.setVisibility(View.VISIBLE);
        }
        vFullToast.setText(msg);
        // Removing before posting restarts the timer: shown at 0 ms and again at 2000 ms, the
        // banner hides at 5000 ms rather than 3000 ms.
        if (mToastFullRunnable != null) {
            vFullToast.removeCallbacks(mToastFullRunnable);
            vFullToast.postDelayed(mToastFullRunnable, DURATION);
        }
    }

    public void showTips(RelativeLayout mCover, VideoTipsBean mVideoTipsBean) {
        if (mCover == null) {
            return;
        }
        // The bean must be non-null; only the cover is checked.
        CharSequence msg = mVideoTipsBean.getMsg();
        if (mVideoTipsBean.isFullStyle()) {
            showFullToastToVideo(mCover, msg);
        } else {
            showToVideo(mCover, msg);
        }
    }

    public void showToVideo(final RelativeLayout mCover, CharSequence msg) {
        Context context = mCover.getContext();
        TextView vToast = (TextView) mCover.findViewWithTag(TOAST_TAG);
        if (vToast == null) {
            vToast = createToastView(context);
            LayoutParams lp =
                    new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // CENTER_IN_PARENT keeps the wrap-content toast in the middle of the cover whatever
            // its text length.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            vToast.setTag(TOAST_TAG);
            mCover.addView(vToast, lp);
            final TextView finalVToast = vToast;
            mToastRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        finalVToast.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else {
            vToast.setVisibility(View.VISIBLE);
            // After onClear the runnable is null, so a new one is built here for the reused view;
            // without it no hide would be scheduled.
            if (mToastRunnable == null) {
                final TextView existingToast = vToast;
                mToastRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            existingToast.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        }
        // Unlike the banner, this text gets the custom toast font span.
        vToast.setText(setToastFont(context, msg));
        if (mToastRunnable != null) {
            vToast.removeCallbacks(mToastRunnable);
            vToast.postDelayed(mToastRunnable, DURATION);
        }
    }
}
