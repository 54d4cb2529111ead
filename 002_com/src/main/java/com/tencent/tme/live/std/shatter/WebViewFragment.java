/*
 * Hosts a single TMEWebView for the tab bar's web tabs. A URL passed to loadUrl before setViews
 * has bound the view is kept in cacheUrl and loaded once the view is found; only the latest such
 * URL is kept, and its colors are dropped. goBack lets back presses walk the page history.
 */
package com.tencent.tme.live.std.shatter;

import android.text.TextUtils;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.shatter.BaseNotifyFragment;
import com.tencent.tme.live.framework.view.webview.TMEWebView;

public class WebViewFragment extends BaseNotifyFragment {
    public static final String TAG = "WebViewFragment";
    private TMEWebView mWebView;
    private String cacheUrl;
    public WebViewFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tmes_webview_fragment;
    }

    @Override
    protected void setViews() {
        mWebView = view.findViewById(R.id.web_view);
        // The cached URL is loaded with null background and error colors.
        if(!TextUtils.isEmpty(cacheUrl)) {
            mWebView.load(cacheUrl,null,null);
        }
    }

    @Override
    protected void onNotify(String key, Object value) {
    }


    public void loadUrl(String url, Integer webBgColor, Integer errorBgColor) {
        if (mWebView != null) {
            cacheUrl = null;
            mWebView.load(url,webBgColor,errorBgColor);
        } else {
            // Overwrites any earlier pending URL.
            cacheUrl = url;
        }
    }

    public boolean goBack() {
        if (mWebView != null) {
            return mWebView.goBack();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null){
            mWebView.finish();
        }
    }
}
