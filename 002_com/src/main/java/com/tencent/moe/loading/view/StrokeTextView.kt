/*
 * Draws outlined text by pairing the view with a hidden second TextView whose paint strokes the
 * glyph edges in a semi-transparent color. Text, size, typeface and layout params are forwarded to
 * that copy as they are set, and measure, layout and draw are mirrored so it gets the same size
 * and bounds. The copy is painted first, so the normal fill text lands on top of the stroke.
 */
package com.tencent.moe.loading.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : TextView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Nullable because TextView's constructor can call the overridden setters before this init
     * block runs; the ?. calls skip forwarding during that window.
     */
    private val outlineTextView: TextView?
    private var mStrokeSize = 4f
    private var mStrokeColor = Color.parseColor("#80000000")

    init {
        outlineTextView = TextView(context)
        val paint = outlineTextView.paint
        paint.strokeWidth = mStrokeSize //设置空心边框宽度
        paint.style = Paint.Style.STROKE //设置空心
        outlineTextView.setTextColor(mStrokeColor) //设置边框颜色
        // Gravity is copied only once here; later gravity changes on this view are not forwarded.
        outlineTextView.gravity = gravity //设置对齐方式
    }

    override fun onDraw(canvas: Canvas) {
        outlineTextView?.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        outlineTextView?.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val outlineText = outlineTextView?.text
        // Catches text set during the super constructor, before outlineTextView existed, and
        // requests a redraw.
        if (outlineText == null || outlineText != text) {
            outlineTextView?.text = text
            postInvalidate()
        }
        outlineTextView?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        outlineTextView?.layoutParams = params
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        outlineTextView?.setText(text, type)
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        outlineTextView?.setTextSize(unit, size)
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        outlineTextView?.typeface = tf
    }
}
