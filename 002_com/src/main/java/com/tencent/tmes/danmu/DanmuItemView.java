/*
 * TextView that renders one danmu item and is reused: setData always starts with reset, which
 * cancels animators, clears flags and detaches any pop menu. startTranslationAnimator moves the
 * view between two X positions. It fires pollCache once, when the view has fully entered the
 * parent, and calls onTranslationEnd with END, HOLD or CANCEL. Holding and cancelling only flip
 * isHold or isTranslationAnimatorCanceled, and the update listener checks these on its next frame.
 * While held, showHoldingUI and showPopMenus raise the view and attach a menu to the parent
 * DanmuView. setHoldState(false) removes the menu and fades the view out.
 */
package com.tencent.tmes.danmu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.imageloader.core.ImageLoader;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.tools.DeviceUtils;
import com.tencent.tmes.danmu.util.ViewExt;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils.SafeClickListener;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public class DanmuItemView extends TextView {
    /**
     * Elevation in dp, converted to pixels and applied to a held item and its menu on Lollipop and
     * later.
     */
    private static final int TRANSLATION_Z = 8;
    private ValueAnimator translationAnimator = null;
    /**
     * Set only by stopTranslationAnimation. The animator keeps running, but the next frame sees
     * the flag and reports CANCEL instead of moving the view.
     */
    private boolean isTranslationAnimatorCanceled = false;
    private ObjectAnimator shakeAnimator = null;
    private ObjectAnimator alphaAnimator = null;
    /**
     * Start and end X are recorded when the animation starts. Their order gives the direction that
     * getSpaceToParentBorder uses, and each frame compares its value against the end.
     */
    private int startTranslationX = 0;
    private int endTranslationX = 0;
    /**
     * Makes pollCache fire at most once per bind; reset clears it.
     */
    private boolean isPollCache = false;
    int trackIndex = 0;
    /**
     * Used as the translation animator's duration, so it must be set before
     * startTranslationAnimator; reset puts it back to 0.
     */
    long mDuration = 0;
    boolean isTapToHoldEnable = false;
    private boolean isHold = false;
    DanmuData danmuData = null;
    /**
     * At most one menu container exists at a time, and it is added to the parent DanmuView rather
     * than to this view.
     */
    ViewGroup popMenuView = null;
    /**
     * Width cap passed to setData; a value of 0 turns off the extra width handling in onMeasure.
     */
    private int mMaxWidth = 0;
    private static final String TAG = "devuser|DanmuItemView";

    public DanmuItemView(Context context) {
        super(context);
    }

    public DanmuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The shake and fade animators come from ViewExt and are kept in fields so that reset can
     * cancel them. When ViewExt invokes the fade callback, onAnimatorEnd receives this view if it
     * is non-null.
     */
    public void alphaHide(final ViewExt.Callback<DanmuItemView, Void> onAnimatorEnd) {
        shakeAnimator = ViewExt.shakeAnimator(this);
        alphaAnimator = ViewExt.alphaHideAnimator(this, 800, new ViewExt.Callback<ObjectAnimator, Void>() {
            @Override
            public Void onCallback(ObjectAnimator item) {
                if (onAnimatorEnd != null) {
                    onAnimatorEnd.onCallback(DanmuItemView.this);
                }
                return null;
            }

        });
    }


    public void dismissPopMenus() {
        if (popMenuView != null) {
            // The container is captured locally so the callback removes this exact menu, and the
            // field is cleared only if no other menu has replaced it in the meantime.
            final ViewGroup menu = popMenuView;
            ViewExt.shakeAnimator(popMenuView);
            ViewExt.alphaHideAnimator(popMenuView, 800, new ViewExt.Callback<ObjectAnimator, Void>() {
                @Override
                public Void onCallback(ObjectAnimator item) {
                    if (menu.getParent() != null) {
                        ((ViewGroup) menu.getParent()).removeView(menu);
                        if (popMenuView == menu) {
                            popMenuView = null;
                        }
                    }
                    return null;
                }
            });

        }
    }

    public DanmuData getDanmuData() {
        return danmuData;
    }

    interface OnTranslationEndLister {
        void onTranslationEnd(Animator animator, AnimationState state, DanmuItemView view);
    }

    interface OnTriggerPollCacheListener {
        void pollCache();
    }

    enum AnimationState {
        HOLD,                   //HOLD
        CANCEL,                 //回收可见弹幕
        END                     //正常结束
    }

    /**
     * Returns the gap between the view's trailing edge and the parent edge it entered from. When
     * moving left to right, the gap is translationX itself. Otherwise it is parentWidth -
     * translationX - width, for example 1080 - 700 - 300 = 80. In that second case it returns 0
     * when there is no parent.
     */
    private float getSpaceToParentBorder() {
        if (startTranslationX < endTranslationX) {    //从屏幕左动画到屏幕右
            return getTranslationX();
        } else {
            if (getParent() != null) {
                return ((View) getParent()).getMeasuredWidth() - getTranslationX() - getMeasuredWidth();
            }
        }
        return 0;
    }

    /**
     * Sets a max width that is never below the text's own width, which is the measured text plus
     * left and right padding plus 10, plus 40dp for background type 7. With maxWidth 500 and a
     * 420-wide text with 20+20 padding, the content width is 470, so 500 stays; a 600-wide text
     * gives 650. This must run after the typeface and size are set, because it measures with the
     * view's paint.
     */
    private void measureTextContentWidth(int maxWidth) {
        float textWidth = 0;
        if (danmuData != null) {
            CharSequence content = danmuData.text;
            if (!TextUtils.isEmpty(content)) {
                int paddingStart = danmuData != null ? danmuData.getLeftPadding() : 0;
                int paddingEnd = danmuData != null ? danmuData.getRightPadding() : 0;
                textWidth = getPaint().measureText(content.toString()) + paddingStart + paddingEnd + 10;
            }
            if (danmuData.backgroundType == 7) { //right_event border
                textWidth += DeviceUtils.dip2px(getContext(), 40.0F);
            }
        }
        maxWidth = (int) (maxWidth > textWidth ? maxWidth : textWidth);
        setMaxWidth(maxWidth);
    }

    /**
     * The check is strictly positive, so a view exactly touching the edge does not yet count as
     * fully shown.
     */
    public boolean isAllShown() {
        return getSpaceToParentBorder() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //中英文混排情况下,wrap_content未生效,当前设置了弹幕的最大宽度,需要参照最大宽度和内容宽度的情况进行自定义布局宽度,这里也需要设置最大的宽度,最后才会生效
        CharSequence content = getText();
        // Widens the measured width when the single-line content, computed with the same formula
        // as measureTextContentWidth, is wider than both mMaxWidth and the offered width. For
        // example, an offered 1080, a cap of 600 and content of 1200 yield a width of 1200, while
        // the height stays as measured.
        if (mMaxWidth > 0 && !TextUtils.isEmpty(content)) {
            int paddingStart = danmuData != null ? danmuData.getLeftPadding() : 0;
            int paddingEnd = danmuData != null ? danmuData.getRightPadding() : 0;
            //参照measureTextContentWidth逻辑
            float maxContentWidth = getPaint().measureText(content.toString()) + paddingStart + paddingEnd + 10;
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int realParentWidth = Math.max(mMaxWidth, parentWidth);
            //catch文字过大情况

            //measureTextContentWidth使用了处理逻辑
            if (danmuData != null && danmuData.backgroundType == 7) { //right_event border
                maxContentWidth += DeviceUtils.dip2px(getContext(), 40.0F);
            }
            if (maxContentWidth > realParentWidth) {
                setMeasuredDimension((int) maxContentWidth, getMeasuredHeight());
                if (danmuData != null) {
                    setText(danmuData.text);
                }
            }

        }
    }

    @SuppressLint("NewApi")
    public void reset() {
        // Listeners are removed before end() because ending a ValueAnimator delivers its final
        // value to update listeners, which would otherwise report END for an item that is being
        // recycled.
        clearAnimation();
        if (translationAnimator != null) {
            translationAnimator.removeAllListeners();
            translationAnimator.removeAllUpdateListeners();
            translationAnimator.end();
            translationAnimator = null;
        }
        if (shakeAnimator != null) {
            shakeAnimator.removeAllListeners();
            shakeAnimator.removeAllUpdateListeners();
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (alphaAnimator != null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        // Restores text, alpha and all translations so a recycled view does not keep the previous
        // item's position or fade.
        setText("");
        setAlpha(1.0f);
        setTranslationX(0);
        setTranslationY(0);
        if (Configs.getSDKInt() >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslationZ(0);
        }
        isPollCache = false;
        isTranslationAnimatorCanceled = false;
        trackIndex = 0;
        mDuration = 0;
        isTapToHoldEnable = false;
        isHold = false;
        if (popMenuView != null && popMenuView.getParent() != null) {
            ((ViewGroup) popMenuView.getParent()).removeView(popMenuView);
        }
        popMenuView = null;
        danmuData = null;
    }

    public void setData(DanmuData data, Typeface typeface, int maxWidth) {
        // reset runs first so nothing from the previous item's animations or menu carries over
        // into the new binding.
        reset();
        danmuData = data;
        mMaxWidth = maxWidth;
        setTypeface(typeface);
        setMaxLines(1);
        setText(data.text);
        setTextColor(data.textColor);
        // Typeface and pixel size are set before measureTextContentWidth, which measures the text
        // with the view's paint.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, data.textSize);
        measureTextContentWidth(maxWidth);
        isTapToHoldEnable = data.enableClickHold;
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setAlpha(data.alpha);
        setPadding(data.leftPadding, data.topPadding, data.rightPadding, data.bottomPadding);
        setShadowLayer(data.shadowRadius, data.shadowDx, data.shadowDy, data.shadowColor);
        setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        setBackground(data.getBackgroundDrawable(this));
    }

    /**
     * Setting true only records the flag, which the running translation reports as HOLD on its
     * next frame. Setting false dismisses the menu and fades the view out, and animatorListener
     * receives the view at the end.
     */
    public void setHoldState(boolean isHold, ViewExt.Callback<DanmuItemView, Void> animatorListener) {
        this.isHold = isHold;
        if (!isHold) {
            dismissPopMenus();
            alphaHide(animatorListener);
        }
    }

    /**
     * Swaps in the holding background resource and lifts the view above its neighbours; does
     * nothing when no data is bound.
     */
    @SuppressLint("NewApi")
    public void showHoldingUI() {
        if (danmuData != null) {
            setBackgroundResource(danmuData.holdingBackgroundResource);
            if (Configs.getSDKInt() >= Build.VERSION_CODES.LOLLIPOP) {
                setTranslationZ(DeviceUtils.dip2px(getContext(), TRANSLATION_Z));
            }
        }
    }

    /**
     * Expects bound data. Does nothing when the menu list is null or empty, and returns early when
     * a menu is already open, so repeated long presses do not stack menus.
     */
    @SuppressLint({"ResourceType", "NewApi"})
    public void showPopMenus(final DanmuView parentView) {
        if (danmuData.menuList != null && !danmuData.menuList.isEmpty()) {
            if (popMenuView != null) {
                return;
            }
            // Inflated against the parent to get its layout params but not attached, then added
            // explicitly at wrap-content size.
            ViewGroup container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.tmes_danmu_menus_layout, parentView, false);
            if (danmuData.menuBackground != Color.TRANSPARENT) {
                container.setBackgroundResource(danmuData.menuBackground);
            } else {
                container.setBackgroundColor(Color.TRANSPARENT);
            }
            popMenuView = container;
            if (Configs.getSDKInt() >= Build.VERSION_CODES.LOLLIPOP) {
                container.setTranslationZ(DeviceUtils.dip2px(getContext(), TRANSLATION_Z));
            }
            parentView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each entry gets its own item view. The icon loads only once ImageLoader is
            // initialized, and the name view is hidden when the name is empty.
            for (final HoldMenu holdMenu : danmuData.menuList) {
                ViewGroup menuView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.tmes_danmu_menus_item_layout, container, false);
                container.addView(menuView);
                final ImageView imageView = (ImageView) menuView.findViewById(R.id.icon);
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(holdMenu.iconUrl, imageView);
                }
                TextView nameView = (TextView) menuView.findViewById(R.id.name);
                nameView.setText(holdMenu.name);
                nameView.setVisibility(TextUtils.isEmpty(holdMenu.name) ? View.GONE : View.VISIBLE);
                menuView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // A click first runs the entry's listener, then swaps the icon to the
                        // clicked-state URL when one is given.
                        if (holdMenu.onClickListener != null) {
                            holdMenu.onClickListener.onClick(holdMenu, DanmuItemView.this, parentView);
                        }
                        if (!TextUtils.isEmpty(holdMenu.iconUrlOnClicked)) {
                            if (ImageLoader.getInstance().isInited()) {
                                ImageLoader.getInstance().displayImage(holdMenu.iconUrlOnClicked, imageView);
                            }
                        }

                    }
                });
            }
            // When the view is in the upper half of the parent, the menu goes right below it; for
            // example, Y 200 and height 60 put it at 260. Otherwise the container is measured
            // first, since it has not been laid out yet, and placed above; for example, Y 600 with
            // a 120-high menu gives 480.
            if (getTranslationY() < parentView.getMeasuredHeight() / 2f) { //在父容器下方
                container.setTranslationY(getTranslationY() + getMeasuredHeight());
            } else {                                                         //在父容器上方
                ViewExt.measureSelf(container); //measure get container.getMeasuredHeight()
                container.setTranslationY(getTranslationY() - container.getMeasuredHeight());
            }
            // X is copied once, so the menu stays where the item was when it was held.
            container.setTranslationX(getTranslationX());
        }

    }

    public void startTranslationAnimator(int[] translationArr, final OnTriggerPollCacheListener onTriggerPollCache, final OnTranslationEndLister onTranslationEnd) {
        // translationArr holds the start X and then the end X. Both are stored in fields because
        // getSpaceToParentBorder and the end check read them. A null interpolator makes
        // ValueAnimator run linearly, and the duration comes from mDuration.
        translationAnimator = ValueAnimator.ofInt(startTranslationX = translationArr[0], endTranslationX = translationArr[1]);
        translationAnimator.setDuration(mDuration);
        translationAnimator.setInterpolator(null);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                // Hold is checked before cancel, so a held item reports HOLD even when it has also
                // been stopped. Removing the update listener means the callback fires once and the
                // view stays where it is.
                if (isHold) {
                    animation.removeAllUpdateListeners();
                    if (onTranslationEnd != null) {
                        onTranslationEnd.onTranslationEnd(animation, AnimationState.HOLD, DanmuItemView.this);
                    }
                    return;
                }

                if (isTranslationAnimatorCanceled) {
                    animation.removeAllUpdateListeners();
                    if (onTranslationEnd != null) {
                        onTranslationEnd.onTranslationEnd(animation, AnimationState.CANCEL, DanmuItemView.this);
                    }
                    return;
                }

                // ofInt produces Integer values, and a null value falls back to 0.
                int currentX = animation.getAnimatedValue() != null ? (int) animation.getAnimatedValue() : 0;
                setTranslationX(currentX);
                // The first frame in which the view is fully inside the parent triggers pollCache,
                // once.
                if (isAllShown() && !isPollCache) {
                    isPollCache = true;
                    if (onTriggerPollCache != null) {
                        onTriggerPollCache.pollCache();
                    }
                }
                // Only a frame whose value equals endTranslationX, normally the last one, reports
                // END.
                if (currentX == endTranslationX) {
                    if (onTranslationEnd != null) {
                        onTranslationEnd.onTranslationEnd(animation, AnimationState.END, DanmuItemView.this);
                    }
                }
            }
        });
        translationAnimator.start();
    }

    public void stopTranslationAnimation() {
        // Only sets the flag. CANCEL is reported from the next animation frame, and only if the
        // item is not held.
        isTranslationAnimatorCanceled = true;
    }
}
