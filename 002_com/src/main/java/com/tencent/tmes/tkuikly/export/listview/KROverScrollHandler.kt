/*
 * Turns vertical drags at a list's ends into a translation of the content's row: onTouchEvent
 * feeds the drag and moveTo settles the release. forceOverScroll tells the list when this handler
 * owns the gesture. translation mirrors the translationY applied by setTranslation and is the
 * state each step reads.
 */
package com.tencent.tmes.tkuikly.export.listview

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerContentViewContentInset

/**
 * The list's bounce: a drag past the top or the bottom moves the content row (half the finger's way)
 * instead of scrolling; on release the row goes back to 0, or to the inset a page set for the end of a
 * drag. While it is moved, getForceOverScroll() is true and the callback gets each offset.
 */
internal class KROverScrollHandler(
    private val listView: ListView,
    private val contentView: View,
    private val isVertical: Boolean,
    private val callback: OverScrollEventCallback
) {
    private var forceOverScroll = false
    private var lastY = 0f
    private var translation = 0f
    private var endDragInset: KRRecyclerContentViewContentInset? = null
    private var animator: ValueAnimator? = null

    fun getForceOverScroll(): Boolean = forceOverScroll

    fun setContentInsetWhenEndDrag(inset: KRRecyclerContentViewContentInset) {
        endDragInset = inset
    }

    fun bounceWithContentInset(inset: KRRecyclerContentViewContentInset) {
        moveTo(inset.top, inset.animate)
    }

    fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                animator?.cancel()
                // animator.cancel also runs the end listener, which sets forceOverScroll from the
                // old target. This line overrides that value, so a touch on content that is still
                // displaced keeps the overscroll going.
                forceOverScroll = translation != 0f
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - lastY
                lastY = ev.y
                if (!forceOverScroll) {
                    val pullTop = dy > 0 && !listView.canScrollVertically(-1)
                    val pullBottom = dy < 0 && !listView.canScrollVertically(1)
                    if (!isVertical || !(pullTop || pullBottom)) {
                        return false
                    }
                    forceOverScroll = true
                    callback.onBeginDragOverScroll(0f, translation, true, true)
                }
                // The content moves half the finger's travel: at translation 0, a 40px pull down
                // gives 20.
                val next = translation + dy / 2
                // Example: translation 10 and dy -30 give next -5, a sign change, so the content
                // snaps to 0 and the move goes back to the list.
                if (translation != 0f && Math.signum(next) != Math.signum(translation)) {
                    // pushed back past its place: the list scrolls again
                    setTranslation(0f)
                    forceOverScroll = false
                    return false
                }
                setTranslation(next)
                callback.onOverScroll(0f, translation, true, true)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (forceOverScroll) {
                    callback.onEndDragOverScroll(0f, translation, true, false)
                    // The inset a page set is used for this release only and then cleared, so
                    // later releases return to 0.
                    val target = endDragInset?.top ?: 0f
                    endDragInset = null
                    moveTo(target, true)
                    return true
                }
            }
        }
        return false
    }

    private fun moveTo(target: Float, animate: Boolean) {
        animator?.cancel()
        if (!animate) {
            setTranslation(target)
            callback.onOverScroll(0f, translation, true, false)
            // A jump to a nonzero target keeps forceOverScroll true, so the list stays held at
            // that offset.
            forceOverScroll = target != 0f
            return
        }
        // During the 250ms animation the handler keeps the gesture; the end listener releases it
        // only when the target is 0.
        forceOverScroll = true
        animator = ValueAnimator.ofFloat(translation, target).apply {
            duration = 250
            addUpdateListener {
                setTranslation(it.animatedValue as Float)
                callback.onOverScroll(0f, translation, true, false)
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    forceOverScroll = target != 0f
                }
            })
            start()
        }
    }

    /**
     * Moves the row FrameLayout holding contentView when it has one, and otherwise moves
     * contentView itself.
     */
    private fun setTranslation(value: Float) {
        translation = value
        ((contentView.parent as? View) ?: contentView).translationY = value
    }
}
