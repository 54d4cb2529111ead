/*
 * Wraps a click listener and drops clicks that arrive within a minimum interval of the last
 * accepted click. The two-argument onClick also stores a data object that the wrapped listener can
 * read through getData. The one-argument constructor uses 800 ms.
 */
package com.tencent.tme.live.framework.tools;

import android.view.View;

/**
 * 防重复点击
 */
public class ClickFilter implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL = 500;
    public static final long ACTIVITY_INTERVAL = 1500;
    public static final long REQUEST_INTERVAL = 1500;
    private static final String TAG = "ClickFilter";
    private long mIntervalTime;
    /**
     * Starts at 0, so the first click always gets through.
     */
    private long mLastClickTime;
    private View.OnClickListener mListener;
    private Object mData;

    public ClickFilter(View.OnClickListener listener) {
        this(listener, 800L);
    }

    public ClickFilter(View.OnClickListener listener, long intervalTime) {
        this.mListener = listener;
        this.mIntervalTime = intervalTime;
    }

    @Override
    public void onClick(View v) {
        // Timing is measured from the last accepted click, not the last attempt. Example: with 800
        // ms, a click accepted at t=1000 drops one at 1500 and lets one at 1800 through.
        if ((System.currentTimeMillis() - mLastClickTime) >= this.mIntervalTime) {
            mLastClickTime = System.currentTimeMillis();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

    public void onClick(View v, Object data) {
        if ((System.currentTimeMillis() - mLastClickTime) >= this.mIntervalTime) {
            // Set only for accepted clicks, just before the listener runs, because the wrapped
            // listener receives only the View. getData keeps this value until a later accepted
            // call replaces it.
            mData = data;
            mLastClickTime = System.currentTimeMillis();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

    public Object getData() {
        return mData;
    }

    public void setClickMinInterval(long intervalTime) {
        this.mIntervalTime = intervalTime;
    }
}
