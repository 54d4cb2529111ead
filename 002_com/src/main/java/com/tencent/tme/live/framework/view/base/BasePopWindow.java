/*
 * PopupWindow base that shows popups with the system bottom bar hidden and catches exceptions in
 * show and dismiss. Both constructors record the content view as mAnchor along with its context.
 * The three-argument one also sets a background color and makes outside touch and focus follow
 * cancelOutside. Every show goes through compatWrap, which turns focus off while showing and then
 * restores it to mCancelOutside, and through the activity check in showAtLocation.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.ScreenUtil;
import com.tencent.tme.log.TMELog;

public class BasePopWindow extends PopupWindow {
    private static final String TAG = "BasePopWindow";
    public ViewGroup root;
    public Context mContext;
    public View mAnchor;
    /**
     * Focus state that compatWrap restores after each show.
     */
    private boolean mCancelOutside;


    public BasePopWindow(View view, int i, int j, boolean flag) {
        super(view, i, j, flag);
        init(view, flag);
        ScreenUtil.initHideBottomBar(getContentView());
    }

    public BasePopWindow(View contentView, boolean cancelOutside, OnDismissListener listener) {
        super(contentView);
        init(contentView, cancelOutside);
        setAttributes(cancelOutside, listener);
    }

    /**
     * With a null content view, mAnchor and mContext stay null.
     */
    private void init(View contentView, boolean cancelOutside) {
        if(contentView != null){
            mAnchor = contentView;
            mContext = contentView.getContext();
        }
        mCancelOutside = cancelOutside;
    }

    private void setAttributes(boolean cancelOutside, OnDismissListener listener) {
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.tmes_color_common_bg_content)));
        update();
        setTouchable(true);
        setOutsideTouchable(cancelOutside);
        setFocusable(cancelOutside);
        setOnDismissListener(listener);
    }


    @Override
    public void dismiss() {
        try {
            // Dismissing a popup that is not showing does nothing; any exception is logged, not
            // thrown.
            if(isShowing()){
                super.dismiss();
            }
        } catch (Exception e){
            TMELog.e(TAG, "dismiss excetion " + e.getMessage());
        }
    }

    //兼容性处理
    private void compatWrap(Runnable runnable) {
        if (Globals.getGlobalConfigSafe().getSDKConfigs().notchAdapterSwitchOpen) {
            // Turning clipping off lets the popup be placed partly outside the screen bounds.
            setClippingEnabled(false);
        }
        // run without focus, then restore the focus state
        setFocusable(false);
        runnable.run();
        setFocusable(mCancelOutside);
    }

    public void setLayout(int id) {
        ViewGroup g = (ViewGroup) LayoutInflater.from(mContext).inflate(id, null);
        this.root = g;
        setContentView(g);
        // Passing null still makes the root clickable, so taps on the popup's own background are
        // consumed by it.
        root.setOnClickListener(null);
        ScreenUtil.initHideBottomBar(getContentView());
    }

    @Override
    public void showAtLocation(View parent, int i, int j, int k) {
        try {
            compatWrap(() -> {
                if (!ScreenUtil.isActivityDead(mContext)) {
                    BasePopWindow.super.showAtLocation(parent, i, j, k);
                }
            });

        } catch (Exception e) {
            TMELog.e(TAG, "show excetion " + e.getMessage());
        }
    }

    public void showLeft(int width, int height, int left, int top) {
        try {
            compatWrap(() -> {
                setWidth(width);
                setHeight(height);
                // Because of BOTTOM gravity, the y offset (named top here) counts up from the
                // bottom edge. This call goes through the overridden showAtLocation, so compatWrap
                // runs nested and ends with focus restored to mCancelOutside.
                showAtLocation(mAnchor, Gravity.LEFT | Gravity.BOTTOM, left, top);
            });
        } catch (Exception e) {
            TMELog.e(TAG, "show excetion " + e.getMessage());
        }
    }

    public void showRight(int width, int height, int left, int top) {
        try {
            compatWrap(() -> {
                setWidth(width);
                setHeight(height);
                // Same as showLeft but anchored to the right edge, so the x offset counts in from
                // the right.
                showAtLocation(mAnchor, Gravity.RIGHT | Gravity.BOTTOM, left, top);
            });
        } catch (Exception e) {
            TMELog.e(TAG, "show excetion " + e.getMessage());
        }
    }
}
