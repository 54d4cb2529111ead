/*
 * A frame view that shows two teams' scores, names and logos, and can fade itself in, hold, and
 * fade out again. setData fills the views from a PopTVCfgBean or hides the bar.
 * startDelayDismissAnim runs an alpha sequence on this view that ends with the bar GONE. curAnim
 * holds the running sequence so that a later call or destroy can cancel it.
 */
package com.tencent.tme.live.poptv.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.live.framework.view.base.TMEImageView;

public class ScoreBar extends FrameLayout {

    /**
     * The three durations are played in order by startDelayDismissAnim: fade in for 500 ms, hold
     * for 5000 ms, fade out for 500 ms, so a full run lasts 6000 ms.
     */
    private int zoomOutDuration = 500;
    private int showDuration = 5000;
    private int zoomInDuration = 500;

    private TextView tvScoreLeft;
    private TextView tvScoreRight;
    private TextView tvScoreNameLeft;
    private TextView tvScoreNameRight;
    private TMEImageView ivScoreLeft;
    private TMEImageView ivScoreRight;
    private Context mContext;

    /**
     * These are the alpha end points used by all three animators: 0 is fully transparent and 1 is
     * fully opaque.
     */
    private static final float ALPHA_HIDE = 0;
    private static final float ALPHA_SHOW = 1;
    /**
     * This is null when no sequence is running. The cancel and end listeners clear it, and so do
     * destroy and startDelayDismissAnim.
     */
    private AnimatorSet curAnim;

    public ScoreBar(Context context) {
        super(context);
        initUI(context);
    }

    public ScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ScoreBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children to the bar, which is why
     * the findViewById calls below can find them.
     */
    private void initUI(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tmes_layout_poptv_scorebar, this);
        tvScoreLeft = (TextView) findViewById(R.id.tv_score_left);
        ivScoreLeft = (TMEImageView) findViewById(R.id.iv_score_icon_left);
        tvScoreNameLeft = (TextView) findViewById(R.id.tv_score_name_left);
        tvScoreRight = (TextView) findViewById(R.id.tv_score_right);
        ivScoreRight = (TMEImageView) findViewById(R.id.iv_score_icon_right);
        tvScoreNameRight = (TextView) findViewById(R.id.tv_score_name_right);
    }


    /**
     * Cancelling a running AnimatorSet notifies its listeners of cancel and then end, so a bar
     * still fading also becomes GONE here.
     */
    public void destroy() {
        if(curAnim != null) {
            curAnim.cancel();
            curAnim = null;
        }
    }

    /**
     * The bean is accepted only if it is non-null, has a non-empty teamNameA and isLiveType() is
     * true; the B side fields are not checked. This method never sets VISIBLE, so a bar it has
     * hidden stays GONE even after a later valid bean.
     */
    public void setData(PopTVCfgBean cfgBean) {
        if (cfgBean != null && !TextUtils.isEmpty(cfgBean.teamNameA) && cfgBean.isLiveType()) {
            tvScoreLeft.setText(String.valueOf(cfgBean.teamScoreA));
            ImageLoaderUtil.displayImage(cfgBean.teamLogoA, ivScoreLeft);
            tvScoreNameLeft.setText(cfgBean.teamNameA);
            tvScoreRight.setText(String.valueOf(cfgBean.teamScoreB));
            ImageLoaderUtil.displayImage(cfgBean.teamLogoB, ivScoreRight);
            tvScoreNameRight.setText(cfgBean.teamNameB);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 延迟消失动画
     */
    public void startDelayDismissAnim() {
        // A bar that is GONE or INVISIBLE does nothing here, so once a run has ended with GONE,
        // further calls have no effect.
        if (getVisibility() == View.VISIBLE) {
            if (curAnim != null) {
                // The listeners are removed before cancel so that the old set's end callback
                // cannot set the bar GONE or clear curAnim after the new set has been assigned.
                curAnim.removeAllListeners();
                curAnim.cancel();
                curAnim = null;
            }
            // The animator is built with no target and then pointed at this view, so it drives the
            // bar's own alpha property.
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(null,
                    "alpha", ALPHA_HIDE, ALPHA_SHOW);
            showAnimator.setTarget(this);
            showAnimator.setDuration(zoomOutDuration);
            // The values run from 1 to 1, so this animator changes nothing and only adds a pause
            // of showDuration inside the sequence.
            ObjectAnimator delayAnimator = ObjectAnimator.ofFloat(null,
                    "alpha", ALPHA_SHOW, ALPHA_SHOW);
            delayAnimator.setTarget(this);
            delayAnimator.setDuration(showDuration);
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(null,
                    "alpha", ALPHA_SHOW, ALPHA_HIDE);
            hideAnimator.setTarget(this);
            hideAnimator.setDuration(zoomInDuration);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(showAnimator, delayAnimator, hideAnimator);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    curAnim = null;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This also runs after a cancel, so any cancelled sequence still leaves the
                    // bar GONE.
                    setVisibility(View.GONE);
                    curAnim = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(View.VISIBLE);
                }
            });
            set.start();
            curAnim = set;
        }
    }
}
