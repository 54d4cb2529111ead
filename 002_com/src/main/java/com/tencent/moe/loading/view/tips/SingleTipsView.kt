/*
 * Renders one tip as a horizontal row of text and image children on the shape_tips_black_bg
 * background. refreshData swaps in a new TipsData and rebuilds every child from its element list,
 * skipping the rebuild when the new data equals the current one. clear only removes the children
 * and leaves mData as it is.
 */
package com.tencent.moe.loading.view.tips

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.ImageTransform
import com.bumptech.glide.request.RequestOptions
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.common.utils.ViewUtils
import com.tencent.moe.loading.R
import com.tencent.moe.loading.view.StrokeTextView

class SingleTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "SingleTipsView_"
        const val PADDING_H = 9f
        const val PADDING_V = 3f
        const val TXT_SIZE = 12f
        const val IMG_SIZE = 14f
    }

    /**
     * Padding and image size are computed once, at construction, from the dp constants above.
     */
    private val mPaddingH = ViewUtils.dpToPx(context!!, PADDING_H)
    private val mPaddingV = ViewUtils.dpToPx(context!!, PADDING_V)
    private val mImageSize = ViewUtils.dpToPx(context!!, IMG_SIZE)
    private val mTypeface = Typeface.createFromAsset(context.assets, "fzltyjt_zc.ttf")
    /**
     * Starts as an empty TipsData. Because TipsData is a data class, refreshData compares by
     * element content, not by reference.
     */
    private var mData: TipsData = TipsData()

    init {
        setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV)
        orientation = LinearLayout.HORIZONTAL
        // Lets children draw outside this row's bounds.
        this.setClipChildren(false)
    }

    private fun addSubView(index: Int, data: TipsElementData) {
        // Type codes come from TipsDataType. An element with any other code adds no view.
        when (data.type) {
            TipsDataType.TXT -> {
                var layoutParam = LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParam.gravity = Gravity.CENTER_VERTICAL
                addView(getTextView(data), layoutParam)
            }
            TipsDataType.IMAGE -> {
                NativeLog.i(TAG, "url:${data.content}")
                // Each image is a square mImageSize pixels wide, centred vertically with the text.
                var layoutParam = LinearLayout.LayoutParams(mImageSize, mImageSize)
                layoutParam.gravity = Gravity.CENTER_VERTICAL
                var imageView = ImageView(getContext())
                var activityManager = getContext() as? Activity
                // When the context is a finishing or destroyed Activity, the method returns before
                // the ImageView is added. That image element is then simply missing from the row.
                if (activityManager?.isFinishing == true || activityManager?.isDestroyed == true) {
                    //Activity 已结束或已销毁时不加载图片
                    return
                }
                // The element's content is loaded into the ImageView through Glide, with
                // ImageTransform applied as a bitmap transformation.
                var glide: RequestBuilder<Drawable> = Glide.with(getContext()).load(data.content)
                val ro = RequestOptions.bitmapTransform(ImageTransform())
                glide.apply(ro)
                glide.into(imageView)
                addView(imageView, layoutParam)
            }
        }
    }

    /**
     * Uses StrokeTextView when the element's stroke flag is set, otherwise a plain TextView. Both
     * get a 12 dip size and the shared asset typeface.
     */
    private fun getTextView(data: TipsElementData): TextView {
        var realView: TextView
        if (data.stroke) {
            realView = StrokeTextView(getContext())
        } else {
            realView = TextView(getContext())
        }
        realView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TXT_SIZE)
        // A colour string that Color.parseColor rejects, such as "xyz", falls back to white
        // instead of failing the row. A value such as "#FF0000" is applied as given.
        try {
            realView.setTextColor(Color.parseColor(data.textColor))
        } catch (e: Exception) {
            realView.setTextColor(Color.WHITE)
            NativeLog.w(TAG, "setTextColor error", e)
        }
        realView.text = data.content
        realView.setTypeface(mTypeface)
        return realView
    }

    /**
     * Clears first, then adds children in list order, so the on-screen order matches the order of
     * the elements.
     */
    private fun rebuildElements() {
        removeAllViews()
        mData.elements.forEachIndexed { index, data ->
            addSubView(index, data)
        }
    }

    fun clear() {
        removeAllViews()
    }

    /**
     * dataIndex and viewIndex are only logged. The background is set again on every real change.
     */
    fun refreshData(data: TipsData, dataIndex: Int, viewIndex: Int) {
        if (data == mData) {
            return
        }
        NativeLog.i(TAG, "refreshData dataIndex:$dataIndex, viewIndex:$viewIndex")
        mData = data
        setBackground(context.resources.getDrawable(R.drawable.shape_tips_black_bg))
        rebuildElements()
    }
}
