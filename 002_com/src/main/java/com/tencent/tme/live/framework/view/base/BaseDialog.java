/*
 * Dialog base that always shows full screen. show makes the window fill its parent in both
 * directions, sets the fullscreen flag and hides the system bars, using NotchTools or ScreenUtil
 * depending on a global SDK switch. Both setContentView overrides apply bottom-bar hiding to the
 * decor view again. Exceptions in show and setLayout are caught, so a dialog that fails to show
 * gives the caller no error.
 */
package com.tencent.tme.live.framework.view.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.ScreenUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.NotchTools;

public class BaseDialog extends Dialog {

    private static final String TAG = "BaseDialog";
    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Makes the window non-focusable; show sets this before super.show, and clearFocusNotAle
     * removes it once the full-screen setup is done.
     */
    public void focusNotAle(){
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void clearFocusNotAle(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Empty hook for subclasses to override. show calls it after the fullscreen flag is set and
     * before the layout attributes are written back.
     */
    public void setTransparent() {
    }

    public void setLayout(int layoutId, ViewGroup superLayout){
        try {
            // With a non-null superLayout, the inflated layout is attached to it, and superLayout
            // itself is returned and used as the content view.
            View view = LayoutInflater.from(getContext()).inflate(layoutId, superLayout);
            setCanceledOnTouchOutside(false);
            setContentView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            focusNotAle();
            super.show();
            android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
            // -1 is MATCH_PARENT; these sizes take effect only when setAttributes runs below.
            layoutparams.width = -1;
            layoutparams.height = -1;
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTransparent();
            getWindow().setAttributes(layoutparams);
            if (Globals.getGlobalConfigSafe().getSDKConfigs().notchAdapterSwitchOpen) {
                NotchTools.getFullScreenTools().fullScreenUseStatus(getWindow());
            } else {
                ScreenUtil.setCutOutMode(getWindow());
                ScreenUtil.initHideBottomBar(getWindow().getDecorView());
            }

            clearFocusNotAle();

        } catch (Exception e) {
            TMELog.e(TAG, "show dialog exception " + e.getMessage());
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ScreenUtil.initHideBottomBar(getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ScreenUtil.initHideBottomBar(getWindow().getDecorView());
    }
}
