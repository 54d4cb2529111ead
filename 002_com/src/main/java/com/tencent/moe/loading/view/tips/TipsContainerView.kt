/*
 * Cycles through a list of tips using a vertical stack of five pooled SingleTipsView rows. setData
 * parses the JSON string, resets the rows and shows index 0. Each step, run by showTipsByIndex,
 * moves the top row to just below the bottom slot, loads the next tip into it, and animates every
 * row up by one slot. When the animation ends, onShowTipsAnimEnd posts the next step after
 * TIPS_STAY_DURATION. pause and resume hold back that posting, and onDestroy cancels both the
 * running animation and the pending step.
 */
package com.tencent.moe.loading.view.tips

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.common.utils.ViewUtils
import com.tencent.moe.loading.view.GradientFrameLayout
import java.util.HashMap

class TipsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : GradientFrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "TipsContainerView_"
        /**
         * The animation length is in milliseconds, because it is used as the AnimatorSet duration.
         */
        const val ANIM_DURATION = 500L
        const val TIPS_STAY_DURATION = 500L
        /**
         * This is the pool size and the number of visible slots. TIPS_HEIGHT and TIPS_GAP are dp
         * values.
         */
        const val TIPS_COUNT = 5
        const val TIPS_HEIGHT = 24
        const val TIPS_GAP = 4
    }

    private var mAnimSet: AnimatorSet? = null
    private var mIsPaused = false
    private var mNeedRelaunch = false
    /**
     * Holds the last raw string given to setData, so that an identical call is ignored.
     */
    private var mOriData = ""
    private val mDataList = arrayListOf<TipsData>()
    /**
     * The rows are created once in init under keys 0..TIPS_COUNT-1 and reused for every tip.
     */
    private val mTipsViewPool = HashMap<Int, SingleTipsView>()
    /**
     * Starts at -1 so the first showTipsByIndex(0) is not treated as a repeat. It keeps growing,
     * and the data index is derived from it modulo the list size.
     */
    private var mCurrentShowIndex: Int = -1
    private val mSingleTipsHeight = ViewUtils.dpToPx(context, TIPS_HEIGHT.toFloat())
    private val mTipsGap = ViewUtils.dpToPx(context, TIPS_GAP.toFloat())
    /**
     * Five slots of row height plus gap. For example, 24dp + 4dp gives 140dp, which is also the
     * translationY given to a row placed in slot TIPS_COUNT.
     */
    private val mContainerHeight = (mSingleTipsHeight + mTipsGap) * TIPS_COUNT
    /**
     * Replaced on every step and kept in this field, so removeCallbacks can remove the currently
     * queued step.
     */
    private var mShowNextTipsTask = Runnable {}

    init {
        for (i in 0 until TIPS_COUNT) {
            mTipsViewPool[i] = SingleTipsView(context)
        }
        setGradientSize(ViewUtils.dpToPx(context, 56f).toFloat())
    }

    /**
     * Each row slides from its current translationY to slot expectedIndex. For topIndex 2, rows
     * 0..4 end in slots 2, 3, 4, 0, 1, so the newly filled row 2 finishes in the bottom slot. All
     * the animators run together.
     */
    private fun buildAndStartAnim(targetIndex: Int) {
        val set = AnimatorSet()
        val topIndex = targetIndex % TIPS_COUNT
        for (i in 0 until TIPS_COUNT) {
            val view = mTipsViewPool[i]
            val expectedIndex = (i + TIPS_COUNT - 1 - topIndex) % TIPS_COUNT
            val oriY = view?.translationY ?: 0f
            val targetY = (expectedIndex) * (mSingleTipsHeight + mTipsGap).toFloat()
            set.play(ObjectAnimator.ofFloat(view, "translationY", oriY, targetY))
        }
        set.duration = ANIM_DURATION
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                onShowTipsAnimEnd(targetIndex)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}

        })
        mAnimSet = set
        set.start()
    }

    /**
     * Listeners are removed before cancel because AnimatorSet.cancel also delivers onAnimationEnd.
     * Without this, a cancelled step would schedule another step.
     */
    private fun cancelAnimIfHas() {
        mAnimSet?.removeAllListeners()
        mAnimSet?.cancel()
    }

    private fun onShowTipsAnimEnd(targetIndex: Int) {
        NativeLog.i(TAG, "onShowTipsAnimEnd targetIndex:$targetIndex")
        var nextTargetIndex = targetIndex
        // Advances while more tips remain, or forever when there are at least TIPS_COUNT tips. For
        // example, with 3 tips the indices go 0, 1, 2, then 2 again. showTipsByIndex ignores the
        // repeat, so the cycle stops there.
        if (targetIndex + 1 < mDataList.size || mDataList.size >= TIPS_COUNT) {
            nextTargetIndex = targetIndex + 1
        }
        // Drops any step still queued, so at most one next step is pending.
        TaskExecutor.get().mainHandler().removeCallbacks(mShowNextTipsTask)
        mShowNextTipsTask = Runnable {
            showTipsByIndex(nextTargetIndex)
        }
        // While paused, the step is only stored and flagged. resume posts it later.
        if (mIsPaused) {
            mNeedRelaunch = true
        } else {
            mNeedRelaunch = false
            TaskExecutor.get().exeOnMainThread(mShowNextTipsTask, TIPS_STAY_DURATION)
        }
    }

    /**
     * Clears every row and re-adds it at slot i. Rows share the same layout origin and are placed
     * only through translationY.
     */
    private fun resetTipsView() {
        removeAllViews()
        for (i in 0 until TIPS_COUNT) {
            val param = LayoutParams(LayoutParams.WRAP_CONTENT, mSingleTipsHeight)
            param.topMargin = mTipsGap
            val view = mTipsViewPool[i]
            view?.clear()
            view?.translationY = (i * (mSingleTipsHeight + mTipsGap)).toFloat()
            addView(view, param)
        }
    }

    private fun setAllViewInRightPos(targetIndex: Int) {
        // mDataList must be non-empty here, which showTipsByIndex checks first. For example,
        // targetIndex 7 with 3 tips shows tip 1 in row 2.
        val realIndex = targetIndex % mDataList.size
        val data = mDataList[realIndex]
        val topIndex = targetIndex % TIPS_COUNT
        for (i in 0 until TIPS_COUNT) {
            val view = mTipsViewPool[i]
            if (i == (topIndex) && view != null) {
                //修改当前显示的数据
                view.refreshData(data, realIndex, topIndex)
            }
            //刚刷新数据的view放在最后一个位置之下，其余view依次排列
            var posIndex = i + (TIPS_COUNT - topIndex)
            // Only the refreshed row keeps posIndex TIPS_COUNT, just below the last slot. For
            // topIndex 2, rows 0..4 are placed in slots 3, 4, 5, 1, 2, matching where the previous
            // step left the other rows.
            if (posIndex != TIPS_COUNT) {
                posIndex %= TIPS_COUNT
            }
            view?.translationY = (posIndex * (mSingleTipsHeight + mTipsGap)).toFloat()
        }
    }

    private fun showTipsByIndex(targetIndex: Int) {
        NativeLog.i(TAG, "showTipsByIndex targetIndex:$targetIndex")
        // Stops any running step first, so its rows do not keep moving while they are
        // repositioned.
        cancelAnimIfHas()
        if (mDataList.isEmpty()) {
            NativeLog.w(TAG, "showTipsByIndex data list is empty")
            return
        }
        // This early return is also what ends the cycle when onShowTipsAnimEnd repeats the same
        // index.
        if (mCurrentShowIndex == targetIndex) {
            NativeLog.w(TAG, "showTipsByIndex mCurrentShowIndex same with targetIndex")
            return
        }
        //刷新数据且调整view位置到指定位置（保证后面的动画播放效果正确）
        mCurrentShowIndex = targetIndex
        setAllViewInRightPos(targetIndex)
        buildAndStartAnim(targetIndex)
    }

    /**
     * Width wraps the content, and height is fixed to the five-slot container height.
     */
    fun getLayoutParams(context: Context): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, mContainerHeight)
    }

    /**
     * With the list cleared, any later showTipsByIndex returns early.
     */
    fun onDestroy() {
        cancelAnimIfHas()
        TaskExecutor.get().mainHandler().removeCallbacks(mShowNextTipsTask)
        mDataList.clear()
    }

    /**
     * Only affects scheduling at the end of an animation. A running animation or an already posted
     * step still runs.
     */
    fun pause() {
        NativeLog.i(TAG, "pause ")
        mIsPaused = true
    }

    fun resume() {
        NativeLog.i(TAG, "resume ")
        mIsPaused = false
        //之前有个未执行的展示tips任务，重新开始继续执行
        if (mNeedRelaunch) {
            mNeedRelaunch = false
            TaskExecutor.get().exeOnMainThread(mShowNextTipsTask, TIPS_STAY_DURATION)
        }
    }

    /**
     * An empty string and a repeat of the previous string are ignored. A string that cannot be
     * parsed yields no tips: the rows are cleared and showTipsByIndex returns on the empty list.
     */
    fun setData(data: String) {
        if (data.isEmpty()) {
            return
        }
        if (mOriData == data) {
            NativeLog.i(TAG, "setData data not change")
            return
        }
        mOriData = data
        //清空数据
        mDataList.clear()
        val list = parse(data)
        NativeLog.i(TAG, "setData data size:${list.size}")
        mDataList.addAll(list)
        resetTipsView()
        //显示tips
        showTipsByIndex(0)
    }
}
