/*
 * Shows a loading strip made of a pill-shaped LoadingProgressBar pinned to the bottom and a
 * looping PAG animation that slides right along the bar as progress grows. Progress arrives as
 * JSON through notifyData and passes to setProgress. setProgress animates upward changes and
 * applies drops at once, then hands each value to setProgressDirectly. setProgressDirectly moves
 * the animation and forwards the value to the bar. refreshViewSizeAndLayout derives all sizes from
 * the view width and adds both children on its first call, and init posts it to run once the view
 * is attached.
 */
package com.tencent.moe.loading.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.common.utils.ViewUtils
import com.tencent.moe.loading.R
import org.json.JSONObject
import org.libpag.PAGFile
import org.libpag.PAGImageView

class CommonLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes), INativeUIView {
    companion object {

        private const val TAG = "CommonLoading_"

        const val LITTLE_PERSON_WIDTH_WEI = 400
        const val LITTLE_PERSON_HEIGHT_WEI = 200

        const val RES_HINT_WIDTH_WEIGHT = 100
        const val RES_HINT_HEIGHT_WEIGHT = 32


        // 进度条离两边屏幕的距离占屏幕宽度的比例。
        const val MARGIN_RATE = 0.0814
    }

    override val view: View
        get() = this

    override val type: Int
        get() = 0

    override fun create(data: Map<String, String>) {}

    private val mPagView: PAGImageView

    private var mProgress = 0f

    // 想要将进度动画起来，临时缓存在这里。
    private var mWaitingTargetProgress = 0f

    private val mProgressBar: LoadingProgressBar

    /**
     * Non-null only while an upward animation runs; setProgress uses it to choose between starting
     * an animation and only recording the target.
     */
    private var mValueAnim: ValueAnimator? = null

    /**
     * These start from the screen width; refreshViewSizeAndLayout recomputes them from the real
     * view width once it is known.
     */
    private var mScreenWidth = ViewUtils.getScreenWidth(context)

    // 进度条离两边屏幕的距离。
    private var mProgressBarMarin = (mScreenWidth.toDouble() * MARGIN_RATE).toInt()

    // 进度条的高度。
    private val mProgressBarHeight = ViewUtils.dpToPx(context, 8.0f)

    // 进度条的宽度。
    private var mProgressBarWidth = mScreenWidth - mProgressBarMarin * 2

    /**
     * The hint icon is twice the bar height and keeps a 100:32 width-to-height ratio, e.g. a 24 px
     * bar gives a 48 px high, 150 px wide icon.
     */
    private var mProgressHintWidth = mProgressBarHeight * 2.0f * RES_HINT_WIDTH_WEIGHT / RES_HINT_HEIGHT_WEIGHT

    private var mProgressHintHeight = mProgressBarHeight * 2.0f

    private val mPagViewHeight = ViewUtils.dpToPx(context, 60.0f)

    private val mPagViewTranXBase = ViewUtils.dpToPx(context, 30.0f)

    private val mPagViewWidth = (mPagViewHeight * LITTLE_PERSON_WIDTH_WEI) / LITTLE_PERSON_HEIGHT_WEI

    init {
        mPagView = PAGImageView(context)

        NativeLog.i(TAG,"Screen width:" + mScreenWidth
                + ", barMarin:" + mProgressBarMarin + "barHeight:" + mProgressBarHeight + ", barWidth:" + mProgressBarWidth)

        // The bar's hint icon is taller than the bar itself, so children must not be clipped to
        // their own bounds.
        clipChildren = false

        mProgressBar = LoadingProgressBar(context)

        mPagView.setComposition(PAGFile.Load(getContext().getAssets(), "little_person.pag"))
        mPagView.setRepeatCount(-1)


        // Deferred so the width is usually known; progress is re-applied because the translation
        // depends on the newly computed bar width.
        post {
            refreshViewSizeAndLayout()

            mPagView.play()

            setProgressDirectly(mProgress)
        }

    }
    /**
     * A malformed string makes the JSONObject constructor throw, and a non-numeric "progress"
     * value becomes NaN through optDouble.
     */
    override fun notifyData(data: String) {
        val json = JSONObject(data)

        if (json.has("progress")) {
            val progress = json.optDouble("progress")
            setProgress(progress.toFloat())
        }
    }

    override fun destroy() {}

    override fun show() {}

    override fun hide() {}

    override fun pause() {
        super.pause()
    }

    /**
     * The first call adds both children, and later calls only replace their layout params, though
     * the bar bitmaps are rebuilt each time. Example: width 1080 gives a margin of int(87.912) =
     * 87 and a bar width of 1080 − 174 = 906.
     */
    fun refreshViewSizeAndLayout() {
        mScreenWidth = if (width == 0) ViewUtils.getScreenWidth(context) else width

        NativeLog.i(TAG, "refreshViewSizeAndLayout mScreenWidth:" + mScreenWidth)
        mProgressBarMarin = (mScreenWidth.toDouble() * MARGIN_RATE).toInt()
        mProgressBarWidth = mScreenWidth - mProgressBarMarin * 2

        mProgressHintHeight = 1.0f * mProgressBarHeight * 2

        mProgressHintWidth = (mProgressHintHeight * RES_HINT_WIDTH_WEIGHT) /
                RES_HINT_HEIGHT_WEIGHT

        mProgressBar.updateResAndSize(R.drawable.loading_progress, mProgressBarWidth,
                mProgressBarHeight, R.drawable.loadingbar_light,
                mProgressHintWidth, mProgressHintHeight)


        val flp = FrameLayout.LayoutParams(mProgressBarWidth, mProgressBarHeight)
        flp.gravity = Gravity.BOTTOM

        flp.leftMargin = mProgressBarMarin

        if (mProgressBar.parent == null) {
            addView(mProgressBar, flp)
        } else {
            mProgressBar.layoutParams = flp
        }

        val pagFlp = FrameLayout.LayoutParams(mPagViewWidth, mPagViewHeight)
        pagFlp.bottomMargin = mProgressBarHeight + (flp.bottomMargin)

        if (mPagView.parent == null) {
            addView(mPagView, pagFlp)
        } else {
            mPagView.layoutParams = pagFlp
        }
        invalidate()
    }

    override fun resume() {
        super.resume()
    }

    /**
     * Values at or below the current one are applied at once and return before the target is
     * recorded. Higher values animate from the current value after a 500 ms delay, over 500 ms.
     * While an animation runs, calls only overwrite mWaitingTargetProgress, and onAnimationEnd
     * re-enters with that value. Example: at 0, setProgress(30) runs 0→30 and a later 60 is
     * stored; at the end 30→60 runs. When that ends, the target equals mProgress, so the direct
     * branch stops the chain.
     */
    fun setProgress(progress: Float) {
        if (this.mValueAnim == null) {
            if (progress <= this.mProgress) {
                setProgressDirectly(progress)
                return
            } else {
                val valueAnim = ValueAnimator.ofFloat(this.mProgress, progress)
                valueAnim.interpolator = AccelerateInterpolator()
                valueAnim.duration = 500L
                valueAnim.startDelay = 500L


                valueAnim.addUpdateListener { animateValue -> setProgressDirectly((animateValue.animatedValue as Float)) }

                valueAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationRepeat(p0: Animator) {}

                    override fun onAnimationStart(p0: Animator) {}

                    override fun onAnimationEnd(p0: Animator) {
                        valueAnim.cancel()
                        mValueAnim = null
                        NativeLog.i(TAG, "setProgress onAnimationEnd. " +
                                mWaitingTargetProgress + ", " + mProgress)
                        // Animator动画过程中，可能会有进度更新，所以这里每次onAnimationEnd时，去动画一下总是对的。
                        setProgress(mWaitingTargetProgress)
                    }

                })

                valueAnim.start()

                mValueAnim = valueAnim
            }
        }

        this.mWaitingTargetProgress = progress
    }

    /**
     * Progress is on a 0–100 scale: translationX = base + progress / 100 × bar width, e.g. 50 on a
     * 906 px bar with a 90 px base gives 90 + 453 = 543.
     */
    fun setProgressDirectly(progress: Float) {
        this.mProgress = progress
        val tranX = mPagViewTranXBase + 1.0f * mProgress / 100 * (mProgressBarWidth)
        mPagView.translationX = tranX

        mProgressBar.setProgress(this.mProgress)
    }
}
