/*
 * Shows a web page in a dialog whose title bar back icon and floating close icon both go through
 * onBackPressed. The constructor picks one of two layouts, makes the window background
 * transparent, binds the views and loads the URL, passing the title view along with it. Back steps
 * through the web history first and closes the dialog only when there is nothing to return to. An
 * add event is published on attach and a remove event on detach, unless setPausePlayer turns them
 * off.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.view.webview.TMEWebView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.core.NotchProperty;

/**
 * 通用的Web弹窗
 */
public abstract class CommonDialog extends BaseDialog {

    private final String TAG = "CommonDialog";
    private final String jumpUrl;

    private TextView mTitleView;
    private TMEWebView mWebView;
    private ViewGroup mTabBar;
    private TMEImageView mCloseView;
    /**
     * Gates both the attach and detach events and is read at each of those moments, so it must
     * keep one value across a showing for the two events to pair up.
     */
    private boolean needNotifyLiveCoverStack = true;

    /**
     * 构造方法
     */
    public CommonDialog(Context context, String Url, boolean useDefaultLayout) {
        super(context, R.style.WebDialog);
        jumpUrl = Url;

        // Both layouts must contain the title, web view, title bar, close and back views, because
        // initView casts and uses them without null checks.
        if (useDefaultLayout) {
            setLayout(R.layout.tme_web_dialog, null);
        } else {
            setLayout(R.layout.tme_web_bg_dialog, null);
        }
        //透明背景，去除对话框的白边
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setWindowAnimations(R.style.dialogAnimation);

        // initView must run first, because initData loads into the web view that initView looks
        // up.
        initView();
        initData();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needNotifyLiveCoverStack) {
            NotifyEvent.publish("AddLiveCoverStack");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needNotifyLiveCoverStack) {
            NotifyEvent.publish("RemoveLiveCoverStack");
        }
    }

    private void initData() {
        if (null == mWebView) {
            return;
        }
        mWebView.load(jumpUrl, mTitleView);
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.txt_title);
        mWebView = (TMEWebView) findViewById(R.id.webView);
        mTabBar = (ViewGroup) findViewById(R.id.titlebar);
        mCloseView = (TMEImageView) findViewById(R.id.img_closed);

        mCloseView.setVisibility(View.GONE);
        mTabBar.setVisibility(View.VISIBLE);

        TMEImageView backView = (TMEImageView) findViewById(R.id.icon_back);
        backView.setErrorResId(R.drawable.tmes_img_top_back_icon);
        backView.displayImage(Globals.getGlobalConfigSafe().getBackIcon());
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        NotchProperty notchProperty = Globals.mNotchProperty;
        if (notchProperty != null && notchProperty.isNotch()) {
            int stateBarHeight = Globals.mNotchProperty.getNotchHeight();
            // The notch height becomes the title bar's left and right padding, and top and bottom
            // padding are reset to zero.
            findViewById(R.id.titlebar).setPadding(stateBarHeight,0,stateBarHeight,0);
        }

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Hides the title bar and shows the floating close icon instead, which also goes through
     * onBackPressed.
     */
    public void setNotTitleBar(){
        mCloseView.setVisibility(View.VISIBLE);
        mTabBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // If goBack returns true, the web view moved back and the dialog stays open. Otherwise the
        // web view is finished and the base class dismisses the dialog. A failure in finish is
        // only logged, so the dismissal still happens.
        if (mWebView == null || !mWebView.goBack()) {
            try {
                if (mWebView != null) {
                    mWebView.finish();
                }
            } catch (Exception e) {
                TMELog.e(TAG, "onStop error : " + e.getMessage());
            }
            super.onBackPressed();
        }
    }

    public void setPausePlayer(boolean needNotify) {
        this.needNotifyLiveCoverStack = needNotify;
    }
}
