/*
 * Layout that calls a listener when its height grows from one non-zero value to a larger one.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLinearLayout extends LinearLayout {

    public interface OnResizeRelativeListener {
        void onResizeRelative(int w, int h, int oldw, int oldh);
    }

    private OnResizeRelativeListener mListener;

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a change from 800 to 1200 notifies. A change from 1200 to 800 does not, and
        // neither does 0 to 1200 on the first layout.
        if (mListener != null && h > oldh && oldh != 0) {
            mListener.onResizeRelative(w, h, oldw, oldh);
        }
    }

    /**
     * Only one listener is kept: a new call replaces it, and null turns notification off.
     */
    public void setOnResizeRelativeListener(OnResizeRelativeListener listener) {
        mListener = listener;
    }

}
