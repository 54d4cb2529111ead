/*
 * Draws a pill-shaped progress bar with a moving hint icon. updateResAndSize must run first: it
 * scales the bar resource into a rounded bitmap of the bar size, decodes the icon and sets
 * mInitDone, which keeps onDraw away from the lateinit bitmaps. setProgress only stores the 0–100
 * value and invalidates. Each draw paints a translucent track right of the progress point, the
 * filled part of the rounded bitmap left of it, and the icon at the point.
 */
package com.tencent.moe.loading.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.common.utils.ViewUtils

class LoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    companion object {

        private const val TAG = "LoadingProgressBar_"
    }

    private lateinit var mBitmap: Bitmap
    private val mPaint = Paint()

    /**
     * Overlap at the progress point: the track starts this many pixels before it, and the icon
     * ends this many pixels after it.
     */
    private val mHintResXShift: Int

    private var mHintResViewWidth = 0f
    private var mHintResViewHeight = 0f

    private var mBitmapWidth = 0f
    private var mBitmapHeight = 0

    private val mRectSrc = Rect()
    private val mRectF = RectF()

    private var mViewWidth = 0

    private var mViewHeight = 0

    private lateinit var mHintResBitmap: Bitmap
    private var mProgress = 40.0f

    private var mInitDone = false

    init {
        mHintResXShift = ViewUtils.dpToPx(context, 7.0f)
    }

    /**
     * Draws an opaque pill with a corner radius of half the height, then draws the source scaled
     * to the full view rectangle with SRC_IN, so only pixels inside the pill remain; the source's
     * aspect ratio is not kept.
     */
    private fun getRoundedCornerBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        // 图片会进行压缩。
        val rect = Rect(0, 0, mViewWidth, mViewHeight)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        NativeLog.i(TAG, "bitmap.height:" + bitmap.height + ", mViewHeight:" + mViewHeight)
        canvas.drawRoundRect(rectF, (mViewHeight.toFloat()/2), (mViewHeight.toFloat()/2), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), rect, paint)
        return output
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!mInitDone) { // 数据没准备好之前，直接return.
            return
        }

        // 根据进度绘制进度条内容。
        val progressX = 1.0f * mProgress / 100 * width
        mPaint.color = Color.argb(0x66, 0, 0, 0)
        mRectF.set(progressX - mHintResXShift, 0f, width.toFloat(),
                height.toFloat())
        canvas.drawRoundRect(mRectF, height.toFloat() / 2, height.toFloat() /2, mPaint)

        mPaint.color = Color.argb(0xff, 0, 0, 0)
        // The fill crops the same fraction of the bitmap as of the view width, so when the view is
        // laid out at the bar size passed in, the crop is not stretched. Example: 40 on 906 px
        // gives a progressX of 362.4 and a source width of 362.
        mRectSrc.set(0, 0, (mBitmapWidth * (mProgress / 100)).toInt(), mBitmapHeight)
        mRectF.set(0f, 0f, progressX, height.toFloat())
        canvas.drawBitmap(mBitmap, mRectSrc, mRectF, mPaint)

        // 根据进度，绘制进度条上当前进度的提示图标。
        mRectSrc.set(0, 0, mHintResBitmap.width, mHintResBitmap.height)
        val resX = progressX - mHintResViewWidth + mHintResXShift
        // With the icon twice the bar height this is negative, e.g. (24 − 48) / 2 = −12, so the
        // icon spills out above and below the bar.
        val resY = (mViewHeight - mHintResViewHeight) / 2
        mRectF.set(resX, resY, resX + mHintResViewWidth,resY + mHintResViewHeight)
        canvas.drawBitmap(mHintResBitmap, mRectSrc, mRectF, mPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mRectF.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    fun setProgress(progress: Float) {
        this.mProgress = progress
        invalidate()
    }

    fun updateResAndSize(bgResId: Int, barWidth: Int, barHeight: Int, hintResId: Int,
                         hintWidth: Float, hintHeight: Float) {
        // 设置进度条大小。
        mViewWidth = barWidth
        mViewHeight = barHeight

        // 设置进度条资源，用来和进度进行拉伸遮罩类似的操作。
        val progressBarBitmap = BitmapFactory.decodeResource(resources, bgResId)// 转成圆角矩形的bitmap
        mBitmap = getRoundedCornerBitmap(progressBarBitmap)
        mBitmapWidth = mBitmap.width.toFloat()
        mBitmapHeight = mBitmap.height

        // 设置遮罩进度条上左右移动的进度值提示信息和图标。
        mHintResBitmap = BitmapFactory.decodeResource(resources, hintResId)
        mHintResViewWidth = hintWidth
        mHintResViewHeight = hintHeight

        mInitDone = true
    }
}
