/*
 * Exposes a ListView as a scroll container for the render layer, in which the first child added
 * becomes the single content of an adapter. Props arrive through setProp and set flags or register
 * callbacks, and registering a drag or scroll callback installs one shared OnScrollListener.
 * Method calls set an offset or insets, and an offset that cannot yet be applied waits in
 * pendingSetContentOffsetStr until onLayout replays it. Scroll-state transitions, onScrollChanged
 * and the optional KROverScrollHandler report back through the callbacks, each with a payload
 * built from the content parent's position and converted to dp.
 */
package com.tencent.tmes.tkuikly.export.listview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ListView
import com.tencent.kuikly.core.render.android.css.ktx.drawCommonDecoration
import com.tencent.kuikly.core.render.android.css.ktx.drawCommonForegroundDecoration
import com.tencent.kuikly.core.render.android.css.ktx.toDpF
import com.tencent.kuikly.core.render.android.css.ktx.toPxI
import com.tencent.kuikly.core.render.android.css.ktx.getFrameWidth
import com.tencent.kuikly.core.render.android.css.ktx.getFrameHeight
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerContentView
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerContentViewContentInset
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback

/**
 * Child 0 of the list is expected to be a FrameLayout whose own child 0 is the content view, and
 * every offset and size reported below is read from those two views.
 */
internal class KRSimpleListView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null) : ListView(context, attributes),
    IKuiklyRenderViewExport {

    /**
     * Holds a raw "offsetX offsetY animated" argument that could not be applied yet; an empty
     * string means nothing is pending.
     */
    private var pendingSetContentOffsetStr: String = ""

    // 事件相关
    private var dragBeginEventCallback: KuiklyRenderCallback? = null
    private var dragEndEventCallback: KuiklyRenderCallback? = null
    private var scrollEventCallback: KuiklyRenderCallback? = null
    private var scrollEndEventCallback: KuiklyRenderCallback? = null
    private var willEndDragEventCallback: KuiklyRenderCallback? = null

    /**
     * Created only in setupAdapter, and only when bouncesEnable is true at that moment; otherwise
     * it stays null and every use of it is null-safe.
     */
    private var overScrollHandler: KROverScrollHandler? = null
    /**
     * Non-null once the shared listener is installed, which makes addOnScrollListener run its
     * setup only once.
     */
    private var scrollListener: AbsListView.OnScrollListener? = null
    private var scrollEnabled: Boolean = true
    private var flingEnabled: Boolean = true
    private var bouncesEnable: Boolean = true
    private var isDragging: Boolean = false
    /**
     * Last seen y of child 0, compared in onScrollChanged to detect whether the content actually
     * moved.
     */
    private var contentTop: Float = 0f
    /**
     * Set again on each drag begin and cleared once willDragEnd fires, so each drag reports
     * willDragEnd at most once before dragEnd.
     */
    private var needFireWillEndDragEvent: Boolean = true
    /**
     * Starts at 0, the value of SCROLL_STATE_IDLE, so the first touch scroll counts as an
     * idle-to-dragging transition.
     */
    private var preScrollState: Int = 0

    private var contentOffsetX: Float = 0f
    private var contentOffsetY: Float = 0f

    companion object  {

        const val VIEW_NAME: String = "KRSimpleListView"

        // 属性
        private const val BOUNCES_ENABLE = "bouncesEnable"
        private const val SCROLL_ENABLED = "scrollEnabled"
        private const val SHOW_SCROLLER_INDICATOR = "showScrollerIndicator"
        private const val FLING_ENABLE = "flingEnable"

        // 方法
        private const val METHOD_CONTENT_OFFSET = "contentOffset"
        private const val METHOD_CONTENT_INSET = "contentInset"
        private const val METHOD_CONTENT_INSET_WHEN_END_DRAG = "contentInsetWhenEndDrag"

        // 事件
        private const val DRAG_BEGIN = "dragBegin"
        private const val DRAG_END = "dragEnd"
        private const val SCROLL = "scroll"
        private const val SCROLL_END = "scrollEnd"
        private const val WILL_DRAG_END = "willDragEnd"

        /**
         * Divisor for fling velocities; a velocity of 2000 is reported as 2.0.
         */
        private const val MILLISECOND = 1000f
        /**
         * Duration in milliseconds passed to smoothScrollBy for animated offsets.
         */
        private const val SMOOTH_SCROLL_DURATION = 250

        // 公共字段
        private const val IS_DRAGGING = "isDragging"
        private const val CONTENT_WIDTH = "contentWidth"
        private const val CONTENT_HEIGHT = "contentHeight"
        private const val VIEW_WIDTH = "viewWidth"
        private const val VIEW_HEIGHT = "viewHeight"
        private const val OFFSET_X = "offsetX"
        private const val OFFSET_Y = "offsetY"
        private const val VELOCITY_X = "velocityX"
        private const val VELOCITY_Y = "velocityY"
        private const val INDEX = "index"
    }

    init {
        // The platform edge glow is turned off; bouncing at the edges is left to
        // overScrollHandler.
        overScrollMode = View.OVER_SCROLL_NEVER
        // 不显示分割线
        dividerHeight = 0
        // 不显示item选中态
        selector = ColorDrawable(Color.TRANSPARENT)
    }

    //region property
    private fun setScrollEnabled(propValue: Any): Boolean {
        // Flag props arrive as Int, where 1 enables and any other Int disables; a value of another
        // type throws ClassCastException.
        scrollEnabled = (propValue as Int) == 1
        return true
    }

    private fun setFlingEnable(propValue: Any): Boolean {
        flingEnabled = (propValue as Int) == 1
        return true
    }

    private fun setBouncesEnable(propValue: Any): Boolean {
        // Only read in setupAdapter, so this prop must be set before the content view is added to
        // have any effect.
        bouncesEnable = (propValue as Int) == 1
        return true
    }

    private fun showScrollerIndicator(propValue: Any): Boolean {
        val value = (propValue as Int) == 1
        // One prop controls both scroll bars together.
        isHorizontalScrollBarEnabled = value
        isVerticalScrollBarEnabled = value
        return true
    }

    //region event
    private fun observeDragBegin(propValue: Any): Boolean {
        dragBeginEventCallback = propValue as KuiklyRenderCallback
        // Safe to repeat for every observer, since addOnScrollListener returns early once a
        // listener exists.
        addOnScrollListener()
        return true
    }

    private fun observeDragEnd(propValue: Any): Boolean {
        dragEndEventCallback = propValue as KuiklyRenderCallback
        addOnScrollListener()
        return true
    }

    private fun observeScroll(propValue: Any): Boolean {
        scrollEventCallback = propValue as KuiklyRenderCallback
        addOnScrollListener()
        return true
    }

    private fun observeScrollEnd(propValue: Any): Boolean {
        scrollEndEventCallback = propValue as KuiklyRenderCallback
        addOnScrollListener()
        return true
    }

    private fun observeWillEndDrag(propValue: Any): Boolean {
        willEndDragEventCallback = propValue as KuiklyRenderCallback
        // No scroll listener is needed here, because willDragEnd is fired from fireEndDragEvent
        // and from fling.
        return true
    }

    private fun addOnScrollListener() {
        if (scrollListener != null) {
            return
        }
        val listener = object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // 弹性滚动时直接跳过
                if (overScrollHandler?.getForceOverScroll() == true) {
                    return
                }
                // A drag starts when touch scrolling begins from rest or interrupts a fling.
                if (isIdeaStateToDraggingState(scrollState) || isSettlingStateToDraggingState(scrollState)) {
                    isDragging = true
                    fireBeginDragEvent()
                }
                // A drag ends when the finger lifts, whether or not a fling follows.
                if (isDraggingStateToSettlingState(scrollState) || isDraggingStateToIdeaState(scrollState)) {
                    isDragging = false
                    fireEndDragEvent()
                }
                // Any return to idle ends the scroll, so a touch-to-idle change fires dragEnd
                // first and then scrollEnd.
                if (isEndState(scrollState)) {
                    fireEndScrollEvent()
                }
                preScrollState = scrollState
            }

            // Left empty; scroll events are driven by onScrollChanged instead.
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int,
            ) {

            }
        }
        setOnScrollListener(listener)
        scrollListener = listener
    }

    // 把 ListView 的 scrollState 映射为 UIScrollView 的 scrollState
    // ListView 有3个状态常量：SCROLL_STATE_IDLE，SCROLL_STATE_TOUCH_SCROLL，SCROLL_STATE_FLING
    // UIScrollView 状态常量：Idea, Dragging, Settling
    // 上面3个常量分别等价于：
    // Idea = SCROLL_STATE_IDLE（静止）
    // Dragging = SCROLL_STATE_TOUCH_SCROLL（用户拖动）
    // Settling = SCROLL_STATE_FLING（惯性滚动）
    private fun isIdeaStateToDraggingState(newState: Int): Boolean {
        return preScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
    }

    private fun isSettlingStateToDraggingState(newState: Int): Boolean {
        return preScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                && newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
    }

    private fun isDraggingStateToSettlingState(newState: Int): Boolean {
        return preScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && newState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
    }

    private fun isDraggingStateToIdeaState(newState: Int): Boolean {
        return preScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
    }

    /**
     * True for both touch-to-idle and fling-to-idle changes.
     */
    private fun isEndState(newState: Int): Boolean {
        return preScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
    }
    //endregion

    //region method
    private fun setContentOffset(param: String?) {
        // Without child 0 the offset cannot be computed, so the raw argument is kept for onLayout.
        if (!isContentViewAttached()) {
            // 如果contentView没有add到kuiklyListView中，则先把参数记录下来，等到onLayout之后再执行
            pendingSetContentOffsetStr = param ?: ""
            return
        }

        param?.let {
            // The argument has the form "x y animated", with values in dp; for example, "0 120 1"
            // scrolls with animation to 120 dp converted to px. A missing field throws an index
            // error and a non-numeric one throws NumberFormatException.
            val args = it.split(" ")
            val offsetX = args[0].toFloat().toPxI()
            val offsetY = args[1].toFloat().toPxI()
            val isAnimated = args[2] == "1"
            // Only vertical scrolling is handled, so offsetX never moves the list.
            val isVertical = true
            val contentView = getContentView()
            // A target at or past the content's height is stored rather than applied, so onLayout
            // can retry it after the content grows.
            if (offsetY < contentView.getFrameHeight()) {
                internalSetContentOffset(offsetX, offsetY, offsetX, offsetY, isVertical, isAnimated)
                pendingSetContentOffsetStr = ""
            } else {
                pendingSetContentOffsetStr = it
            }
        }
    }

    private fun internalSetContentOffset(
            originOffsetX: Int,
            originOffsetY: Int,
            offsetX: Int,
            offsetY: Int,
            isVertical: Boolean,
            animated: Boolean,
    ) {
        if (!isContentViewAttached()) {
            return
        }

        // Negative targets are clamped to 0 for the list itself; the unclamped values still reach
        // the bounce logic below.
        var computedOffsetX = if (offsetX < 0) { 0 } else { offsetX }
        var computedOffsetY = if (offsetY < 0) { 0 } else { offsetY }
        val scrollX: Int
        val scrollY: Int

        scrollX = if (isVertical) {
            0
        } else {
            computedOffsetX - (-getContentParent().left)
        }
        scrollY = if (isVertical) {
            // This is a delta from the current offset. For example, a target of 300 with the
            // parent's top at -100 scrolls the list by 200.
            computedOffsetY - (-getContentParent().top)
        } else {
            0
        }

        // The list moves its children (a view-level scroll would only shift the drawing), so
        // the offsets it reports and its scroll events follow; without animation the content is
        // laid out at the target at once.
        if (animated) {
            // The animated path scrolls by the delta scrollY, measured from the current position.
            smoothScrollBy(scrollY, SMOOTH_SCROLL_DURATION)
        } else {
            // The non-animated path places position 0 with its top at -computedOffsetY, which is
            // an absolute target rather than a delta.
            setSelectionFromTop(0, -computedOffsetY)
            layoutChildren()
        }
        // Receives the original, unclamped Y so that a negative target can still produce a top
        // bounce; all three values are in px.
        setVerticalContentOffsetByOverScrollHandler(originOffsetY, getFrameHeight(), getContentParent().getFrameHeight(), animated)

    }

    private fun setContentOffsetByOverScrollHandler(offsetX: Int, offsetY: Int, animated: Boolean) {
        // The inset is built from an empty string, and its fields are then set directly.
        val contentInset = KRRecyclerContentViewContentInset("")
        // Offsets are negated into insets; for example, an offset of -50 becomes a top inset of
        // 50.
        contentInset.top = -offsetY.toFloat()
        contentInset.left = -offsetX.toFloat()
        contentInset.animate = animated
        // 带动画时延后执行弹性处理
        if (animated) {
            // With animation, the bounce is posted so that it runs after the current message, once
            // smoothScrollBy has started.
            postDelayed({
                overScrollHandler?.bounceWithContentInset(contentInset)
            }, 0)
        } else {
            overScrollHandler?.bounceWithContentInset(contentInset)
        }
    }

    private fun setVerticalContentOffsetByOverScrollHandler(offsetY: Int, rvHeight:Int, contentHeight: Int, animated: Boolean) {
        // For a list 1000 px tall showing content 1500 px tall, an offset of 600 gives
        // 600+1000-1500 = 100, a bottom bounce of 100. An offset of 300 gives 1300 < 1500, so -1
        // and no bounce. An offset of -40 passes through as -40, and with content 800 px tall an
        // offset of 50 passes through as 50.
        val stepY = if (offsetY < 0 || (offsetY > 0 && contentHeight <= rvHeight)) {
            // 顶部越界，或内容高度不超过rv高度时，直接按offsetY走弹性逻辑
            offsetY
        } else if (offsetY <= 0) {
            -1
        } else {
            if (offsetY + rvHeight >= contentHeight) {
                // 滚动的offsetY加上recyclerView的高度如果大于等于整个contentView的高度，则认为是滚到底部，需要走弹性尾部逻辑
                offsetY + rvHeight - contentHeight
            } else {
                // 否则无需弹性处理
                -1
            }
        }
        // A step of -1 means no bounce is needed, so the over-scroll handler is not called.
        if (stepY != -1) {
            setContentOffsetByOverScrollHandler(0, stepY, animated)
        }
    }

    private fun contentInset(param: String?) {
        param?.let {
            // The argument string is parsed by KRRecyclerContentViewContentInset; nothing happens
            // without an over-scroll handler.
            overScrollHandler?.bounceWithContentInset(KRRecyclerContentViewContentInset(it))
        }
    }

    private fun contentInsetWhenEndDrag(param: String?) {
        param?.let {
            // The inset is stored on the handler to be applied when a drag ends, rather than right
            // away.
            overScrollHandler?.setContentInsetWhenEndDrag(KRRecyclerContentViewContentInset(it))
        }
    }
    //endregion

    //region event fire
    private fun fireBeginDragEvent() {
        // Re-arms willDragEnd for the drag that begins here.
        needFireWillEndDragEvent = true
        dragBeginEventCallback?.invoke(getCommonScrollParams())
    }

    private fun fireEndDragEvent() {
        // When no fling has reported a velocity, willDragEnd goes out with zero velocities.
        if (needFireWillEndDragEvent) {
            // 在dragend之前，确保调用 willEndDrag 方法
            fireWillDragEndEvent(0, 0)
        }
        dragEndEventCallback?.invoke(getCommonScrollParams())
    }

    private fun fireEndScrollEvent() {
        scrollEndEventCallback?.invoke(getCommonScrollParams())
    }

    private fun fireScrollEvent() {
        scrollEventCallback?.let {
            // The stored Y also subtracts the content parent's translationY, while the payload
            // from getCommonScrollParams uses its top alone.
            val contentParent = getContentParent()
            val x = -contentParent.left.toFloat()
            val y = -contentParent.top.toFloat() - contentParent.translationY
            contentOffsetX = x
            contentOffsetY = y
            it(getCommonScrollParams())
        }
    }

    private fun fireOverScrollEvent(
        _offsetX: Float,
        _offsetY: Float,
        isOffsetPositive: Boolean,
        isDragging: Boolean,
    ) {
        scrollEventCallback?.let {
            // The handler's drag flag is copied into the field before the payload is built, so
            // IS_DRAGGING reflects it.
            this.isDragging = isDragging
            val params = getCommonScrollParams()
            val contentParent = getContentParent()

            // When the offset is not positive, the content parent's position is added; for
            // example, _offsetY 30 with top -200 gives -30+200 = 170 px, sent as dp.
            var offsetX = -_offsetX
            // isOffsetPositive 为 false 时, 需要加上 contentParent 在容器中的位置
            if (!isOffsetPositive) {
                offsetX += -contentParent.left
            }

            var offsetY = -_offsetY
            if (!isOffsetPositive) {
                offsetY += -contentParent.top
            }

            // These replace the offsets that getCommonScrollParams put in the payload.
            params[OFFSET_X] = offsetX.toDpF()
            params[OFFSET_Y] = offsetY.toDpF()

            contentOffsetX = offsetX
            contentOffsetY = offsetY

            it.invoke(params)
        }
    }

    private fun fireWillDragEndEvent(velocityX: Int, velocityY: Int) {
        // Cleared before the callback is checked, so even without an observer a later dragEnd will
        // not send a second willDragEnd.
        needFireWillEndDragEvent = false
        willEndDragEventCallback?.let {
            val params = getCommonScrollParams()
            params[VELOCITY_X] = velocityX / MILLISECOND
            params[VELOCITY_Y] = velocityY / MILLISECOND
            it.invoke(params)
        }
    }
    //endregion

    private fun toOverScrollOffset(contentView: View, offset: Float, isOffsetPositive: Boolean, isVertical: Boolean): Float {
        // A positive offset is simply negated; otherwise the content view's top is subtracted as
        // well, the same way fireOverScrollEvent combines them.
        if (isOffsetPositive) {
            return -offset
        }
        return -(if (isVertical) contentView.top else contentView.left) + -offset
    }

    /**
     * Offsets are the content parent's position negated; a top of -300 px is reported as offsetY
     * 300 px converted to dp. The sizes come from the content view and from the list itself.
     */
    private fun getCommonScrollParams(): MutableMap<String, Any> {
        val rst = mutableMapOf<String, Any>()
        val contentParent = getContentParent()
        val x = -contentParent.left.toFloat()
        val y = -contentParent.top.toFloat()
        rst[OFFSET_X] = x.toDpF()
        rst[OFFSET_Y] = y.toDpF()
        rst[CONTENT_WIDTH] = getContentView().getFrameWidth().toDpF()
        rst[CONTENT_HEIGHT] = getContentView().getFrameHeight().toDpF()
        rst[VIEW_WIDTH] = getFrameWidth().toDpF()
        rst[VIEW_HEIGHT] = getFrameHeight().toDpF()
        rst[IS_DRAGGING] = if (isDragging) 1 else 0
        return rst
    }

    private fun isContentViewAttached(): Boolean {
        // Child 0 is the content parent; until it exists, offsets and insets are deferred or
        // skipped.
        return getChildAt(0) != null
    }

    private fun getContentParent(): FrameLayout {
        // Throws ClassCastException if child 0 is not a FrameLayout.
        return getChildAt(0) as FrameLayout
    }

    private fun getContentView(): View {
        return getContentParent().getChildAt(0)
    }

    override fun addView(child: View, index: Int) {
        // While no adapter is set, the added view is handed to setupAdapter instead of being added
        // as a child.
        if (adapter == null) {
            setupAdapter(child)
        }
        else {
            super.addView(child, index)
        }
    }

    private fun setupAdapter(contentView: View) {
        // For a view of any other type, no adapter is set, so the next addView call goes through
        // this path again.
        if (contentView !is KRRecyclerContentView) {
            return
        }
        adapter = KRSimpleListAdapter(contentView)
        // The handler exists only if bounces were enabled before this call.
        if (bouncesEnable) {
            overScrollHandler = KROverScrollHandler(
                this, contentView, true, object : OverScrollEventCallback {
                    override fun onBeginDragOverScroll(
                        offsetX: Float,
                        offsetY: Float,
                        isOffsetPositive: Boolean,
                        isDragging: Boolean,
                    ) {
                        // Each handler callback first checks that child 0 exists, because the
                        // offsets are computed from the content's position.
                        if (!isContentViewAttached()) {
                            return
                        }
                        contentOffsetX = toOverScrollOffset(contentView, offsetX, isOffsetPositive, true)
                        contentOffsetY = toOverScrollOffset(contentView, offsetY, isOffsetPositive, true)
                        // Bounce drags fire dragBegin directly, since the scroll listener skips
                        // state changes during a forced over-scroll.
                        fireBeginDragEvent()
                    }

                    override fun onEndDragOverScroll(
                        offsetX: Float,
                        offsetY: Float,
                        isOffsetPositive: Boolean,
                        isDragging: Boolean,
                    ) {
                        if (!isContentViewAttached()) {
                            return
                        }
                        contentOffsetX = toOverScrollOffset(contentView, offsetX, isOffsetPositive, true)
                        contentOffsetY = toOverScrollOffset(contentView, offsetY, isOffsetPositive, true)
                        fireEndDragEvent()
                    }

                    override fun onOverScroll(
                        offsetX: Float,
                        offsetY: Float,
                        isOffsetPositive: Boolean,
                        isDragging: Boolean,
                    ) {
                        if (!isContentViewAttached()) {
                            return
                        }
                        // Over-scroll movement is reported through the scroll callback with
                        // adjusted offsets.
                        fireOverScrollEvent(offsetX, offsetY, isOffsetPositive, isDragging)
                    }
                })
        }
    }
    //endregion

    override fun draw(canvas: Canvas) {
        // The common background decoration is drawn before the list and its children, and the
        // foreground decoration after them.
        drawCommonDecoration(canvas)
        super.draw(canvas)
        drawCommonForegroundDecoration(canvas)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // With scrolling disabled, the list neither intercepts nor consumes touches.
        if (!scrollEnabled) {
            return false
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) {
            return false
        }
        // The over-scroll handler sees each event first, and an event it consumes never reaches
        // the list's own scrolling.
        if (overScrollHandler?.onTouchEvent(ev) == true) {
            return true
        }
        return super.onTouchEvent(ev)
    }

    override fun setProp(propKey: String, propValue: Any): Boolean {
        return when (propKey) {
            BOUNCES_ENABLE -> setBouncesEnable(propValue)
            SCROLL_ENABLED -> setScrollEnabled(propValue)
            SHOW_SCROLLER_INDICATOR -> showScrollerIndicator(propValue)
            FLING_ENABLE -> setFlingEnable(propValue)
            DRAG_BEGIN -> {
                observeDragBegin(propValue)
            }

            DRAG_END -> {
                observeDragEnd(propValue)
            }

            SCROLL -> {
                observeScroll(propValue)
            }

            SCROLL_END -> {
                observeScrollEnd(propValue)
            }

            WILL_DRAG_END -> {
                observeWillEndDrag(propValue)
            }

            else -> {
                // Keys not handled here go to the interface's default handling.
                super.setProp(propKey, propValue)
            }
        }
    }

    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        return when (method) {
            METHOD_CONTENT_OFFSET -> {
                // Each handled method returns Unit.
                setContentOffset(params)
            }
            METHOD_CONTENT_INSET -> {
                contentInset(params)
            }
            METHOD_CONTENT_INSET_WHEN_END_DRAG -> {
                contentInsetWhenEndDrag(params)
            }
            else -> {
                super.call(method, params, callback)
            }
        }
    }

    override fun fling(velocityY: Int) {
        // willDragEnd is fired with the fling velocity before the fling check, so it is sent even
        // when flinging is disabled, and the following dragEnd does not repeat it.
        fireWillDragEndEvent(0, velocityY)
        if (!flingEnabled) {
            return
        }
        super.fling(velocityY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The list scrolls by moving its children, so movement is read from child 0's y rather
        // than from the scroll values passed in.
        val contentView = getChildAt(0) ?: return
        val deltaLength = contentTop.toInt() - contentView.y.toInt()
        contentTop = contentView.y
        // The y values are truncated to Int first, so a movement from 10.2 to 10.6 counts as no
        // change.
        if (deltaLength == 0) {
            return
        }
        // Scroll events fire unless the handler reports a forced over-scroll, which is reported
        // through fireOverScrollEvent instead.
        if (overScrollHandler != null && overScrollHandler?.getForceOverScroll() == false ||
            overScrollHandler == null
        ) {
            fireScrollEvent()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isContentViewAttached()) {
            // Replays an offset that was deferred before child 0 existed or before the content was
            // tall enough. It is cleared first, as the replay stores it again while the content is
            // still too short.
            if (pendingSetContentOffsetStr.isNotEmpty()) {
                val pending = pendingSetContentOffsetStr
                pendingSetContentOffsetStr = ""
                setContentOffset(pending)
            }
        }

    }
}
