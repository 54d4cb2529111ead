package com.tencent.tmes.tkuikly.export.listview

/**
 * Told of a list's overscroll (the content pulled past its top or bottom). The offsets are the
 * content's translation in px; isOffsetPositive means they are absolute, not relative to its position.
 */
interface OverScrollEventCallback {
    fun onBeginDragOverScroll(offsetX: Float, offsetY: Float, isOffsetPositive: Boolean, isDragging: Boolean)
    fun onEndDragOverScroll(offsetX: Float, offsetY: Float, isOffsetPositive: Boolean, isDragging: Boolean)
    fun onOverScroll(offsetX: Float, offsetY: Float, isOffsetPositive: Boolean, isDragging: Boolean)
}
