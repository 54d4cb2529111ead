/*
 * Fades out the top edge of its content. Each child is drawn into an offscreen layer, and a
 * vertical gradient rectangle drawn with DST_OUT then erases the layer's top band before the layer
 * is composited. init builds the paint and shader, and setGradientSize rebuilds the shader; the
 * mask width comes from onSizeChanged.
 */
package com.tencent.moe.loading.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tencent.moe.common.utils.ViewUtils

/**
 * 渐隐的ViewGroup，顶部会有一小段渐变隐藏的效果。
 */
open class GradientFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mWidth: Int = 0
    private var mHeight: Int = 0

    private var mGradientSize: Float = 0f
    private val mGradientColors: IntArray
    private val mGradientPosition: FloatArray

    private fun initShader() {
        mPaint.shader = LinearGradient(0f, 0f, 0f, mGradientSize, mGradientColors,
            mGradientPosition, Shader.TileMode.CLAMP)
    }

    /**
     * Each child is masked separately in its own offscreen layer.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // 将子View画到离屏上，然后通过PorterDuff.Mode.DST_OUT做镂空挖孔。
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        val ret = super.drawChild(canvas, child, drawingTime)

        // 在离屏上画掩码，做镂空挖孔。
        val left = 0f
        val top = 0f
        // The mask uses this layout's coordinates, so it covers the layout's top band wherever the
        // child sits; before the first onSizeChanged mWidth is 0 and nothing is erased.
        val right = mWidth.toFloat()
        val bottom = mGradientSize

        canvas.drawRect(left, top, right, bottom, mPaint)

        // 还原离屏图层。
        canvas.restoreToCount(saved)
        return ret
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = width
        mHeight = height
    }
    init {
        mPaint.style = Paint.Style.FILL
        // 使用DST_OUT，在离屏上做镂空挖孔。
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        val defaultHeight = 100f
        mGradientSize = ViewUtils.dpToPx(context, defaultHeight).toFloat()
        mGradientColors = intArrayOf(Color.parseColor("#ffffffff"), Color.parseColor("#ffffffff"),
            Color.parseColor("#00000000"))
        // DST_OUT removes the destination in proportion to the mask's alpha, so the first 55% of
        // the band is fully erased and the rest fades back to opaque. With 100 dp at 3× density,
        // rows 0–165 vanish and rows 165–300 fade in.
        mGradientPosition = floatArrayOf(0.00f, 0.55f, 1.00f)
        initShader()
    }

    /**
     * No invalidate here; the new shader applies on the next draw.
     */
    protected fun setGradientSize(gradientSize: Float) {
        mGradientSize = gradientSize
        initShader()
    }
}
