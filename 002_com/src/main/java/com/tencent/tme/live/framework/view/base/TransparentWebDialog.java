/*
 * Dialog holding a web view with a close icon and the web view's own close button, both routed to
 * onBackPressed. The constructor loads the layout, makes the window transparent, binds the views
 * and then loads the URL with no title view.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.view.webview.TMEWebView;
import com.tencent.tme.log.TMELog;

/**
 * 透明的Web弹窗
 */
public class TransparentWebDialog extends BaseDialog {

    private final String TAG = "TransparentWebDialog";
    private final String jumpUrl;

    private TMEWebView mWebView;

    /**
     * 构造方法
     */
    public TransparentWebDialog(Context context, String url) {
        super(context, R.style.Dialog);
        jumpUrl = url;
        setLayout(R.layout.tme_web_dialog_transparent, null);
        //透明背景，去除对话框的白边
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setWindowAnimations(R.style.dialogAnimation);

        // initView must run first, because initData uses the web view that it finds.
        initView();
        initData();
    }

    @Override
    public void setTransparent() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.tme_transparent);
        }

    }

    private void initData() {
        mWebView.load(jumpUrl, null);

    }

    private void initView() {
        // The layout must contain both the close icon and the web view, because neither lookup is
        // checked for null.
        TMEImageView iv_close = (TMEImageView) findViewById(R.id.iv_close);
        mWebView = (TMEWebView) findViewById(R.id.webView);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mWebView.setCloseButtonEnable(true);
        mWebView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back in the web history if possible. Only when there is no history is the web view
        // finished and the dialog dismissed, and a failure in finish is only logged.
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

    @Override
    protected void onStop() {
        super.onStop();
        // The web view is finished again when the dialog stops, so finish can run twice after a
        // back press. Each call is wrapped the same way.
        try {
            if (mWebView != null) {
                mWebView.finish();
            }
        } catch (Exception e) {
            TMELog.e(TAG, "onStop error : " + e.getMessage());
        }
    }
}
