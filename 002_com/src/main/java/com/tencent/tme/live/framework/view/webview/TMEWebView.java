/*
 * A FrameLayout that stacks one WebView, a loading overlay and an inflated error page, and
 * switches among them as pages load, finish or fail. Callers go through load(), which decorates
 * and stores the URL, checks the network, sets the JavaScript bridge and starts loading; the
 * WebViewClient callbacks then drive which child is visible. The stored mUrl is shared state: its
 * host alone gets the bridge through updateBridgeFor, and the refresh button reloads it. After
 * finish() the WebView is destroyed and nulled, so most methods then do nothing.
 */
package com.tencent.tme.live.framework.view.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.tools.UrlUtil;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.NetUtils;

/**
 * 公共的webview组件
 */
public class TMEWebView extends FrameLayout {

    private static final String TAG = "GameCenterWebView";

    /**
     * Set to null by finish(), which is why the methods check it before use.
     */
    private WebView mWebView;

    /**
     * Optional target for page titles; the three-argument load passes null here, clearing any
     * earlier title view.
     */
    private TextView mTitleView;

    private ViewGroup mErrorLayout;

    private TextView mErrorDesc;

    private TMEImageView mErrorClose;

    /**
     * A plain black TextView serving as the loading indicator, shown from load or onPageStarted
     * until onPageFinished or an error.
     */
    private TextView mLoadingLayout;

    private View mRefreshBtn;

    private View.OnClickListener mOnCloseClickListener;

    /**
     * The last URL passed to load, with base parameters already appended; its host is the only one
     * granted the bridge, and refresh reloads it.
     */
    private String mUrl;

    /**
     * Set only by the three-argument load; otherwise it stays 0, a fully transparent color int,
     * when showError applies it.
     */
    private int errorBgColor;

    /**
     * Read before init runs because initWebView uses it to pick the WebView background; the
     * one-argument constructor has no attributes and sets false.
     */
    private boolean needTransparent;

    private Context mContext;

    public TMEWebView(Context context) {
        super(context);
        needTransparent = false;
        init(context);
    }

    public TMEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init, since initWebView reads needTransparent.
        initTransparent(context, attrs);
        init(context);
    }

    public TMEWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTransparent(context, attrs);
        init(context);
    }

    private void initTransparent(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMEWebView);
        needTransparent = typedArray.getBoolean(R.styleable.TMEWebView_transparent, false);
        // The TypedArray is recycled right after the one boolean is read.
        typedArray.recycle();
    }

    /**
     * 需要记得销毁webview
     */
    public void finish() {
        try {
            if (mWebView != null) {
                // Blanks the page first, so no content stays visible while the view is torn down.
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                if (indexOfChild(mWebView) != -1) {
                    removeView(mWebView);
                }
                mWebView.stopLoading();
                final WebSettings undoZoomSetting = mWebView.getSettings();
                undoZoomSetting.setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            // Nulling the fields turns later calls into no-ops, and GONE hides the whole
            // component, error and loading views included.
            mWebView = null;
            mTitleView = null;
            setVisibility(GONE);
        } catch (Throwable throwable) {
            TMELog.e(TAG, "finish webview exception " + throwable.getMessage());
        }
    }

    /**
     * 返回webview后退
     */
    public boolean goBack() {
        if (mWebView != null) {
            TMELog.d(TAG, "url:" + mWebView.getUrl() + " OriginalUrl:" + mWebView.getOriginalUrl());
        }
        if (mWebView != null && mWebView.canGoBack()) {
            WebBackForwardList history = mWebView.copyBackForwardList();
            // canGoBack means the current index is at least 1, so current - 1 is the entry goBack
            // will show; the bridge is set for it before navigating so the change takes effect
            // when that page loads.
            WebHistoryItem previous = history.getItemAtIndex(history.getCurrentIndex() - 1);
            if (previous != null) {
                updateBridgeFor(previous.getUrl());
            }
            mWebView.goBack();
            return true;
        }
        // False tells the caller there is no page history, so it can handle the back press itself.
        return false;
    }

    /**
     * 加载url
     *
     * @param errorStrBgColor errorStrBgColor webview出错的时候背景颜色
     */
    public void load(String url, Integer bgColor, Integer errorStrBgColor) {
        try {
            if (mWebView != null) {
                if (bgColor != null) {
                    mWebView.setBackgroundColor(bgColor);
                } else {
                    // With no color given, the common web background resource is used, the same
                    // default initWebView applies when transparency is off.
                    mWebView.setBackgroundColor(getResources().getColor(R.color.tmes_color_common_web_bg_content));
                }
            }
            if (errorStrBgColor != null) {
                // Kept for showError, which applies it whenever the error page appears.
                errorBgColor = errorStrBgColor;
            } else {
                errorBgColor = getResources().getColor(R.color.tmes_color_common_web_bg_content);
            }
        } catch (Exception e) {
            // A failure here is swallowed and the URL is still loaded below.
            e.printStackTrace();
        }
        // Passing null as the title view means pages loaded this way never update a title.
        load(url, null);
    }

    public void load(String url, TextView titleView) {
        // Loading is shown before the empty check, so an empty URL leaves the loading view up and
        // loads nothing.
        showLoading();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = UrlUtil.appendWebUrlBaseParameter(url);
        mTitleView = titleView;
        // Offline, the error page replaces both the loading view and the WebView; mUrl is already
        // stored, so the refresh button can retry later.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showError();
            hideLoading();
            hideWebView();
            return;
        }
        if (mWebView == null) {
            TMELog.e(TAG, "mWebView is null");
            return;
        }
        // Here the URL is compared with itself, so the bridge is added before loadUrl starts the
        // page.
        updateBridgeFor(mUrl);
        mWebView.loadUrl(mUrl);
    }

    /**
     * 关闭按钮的显示隐藏
     */
    public void setCloseButtonEnable(boolean isCloseButtonEnable) {
        if (mErrorClose != null) {
            if (isCloseButtonEnable) {
                mErrorClose.setVisibility(View.VISIBLE);
            } else {
                mErrorClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 错误页面点击了关闭
     */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
    }

    public void setWetTitle(final String title) {
        if (mTitleView != null) {
            // The title is set 30 ms later on the view's message queue; the field is checked again
            // inside because finish() or another load may have replaced it in the meantime.
            mTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTitleView != null) {
                        mTitleView.setText(title);
                    }
                }
            }, 30);
        }
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        if (mWebView != null && indexOfChild(mWebView) != -1) {
            removeView(mWebView);
        }
        mWebView = new WebView(mContext);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the WebView at the bottom of the z-order, so the loading and error views
        // added later draw over it.
        addView(mWebView, 0, lp);
        mLoadingLayout = new TextView(context);
        LayoutParams lpLoad = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingLayout.setBackgroundResource(R.color.tme_black);
        addView(mLoadingLayout, lpLoad);
        //错误页面
        mErrorLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tmes_webview_error, this, false);
        //错误描述
        mErrorDesc = mErrorLayout.findViewById(R.id.tmes_web_error_desc);
        //关闭按钮
        mErrorClose = mErrorLayout.findViewById(R.id.tmes_web_close);
        mRefreshBtn = mErrorLayout.findViewById(R.id.tmes_web_refresh_btn);
        mErrorLayout.setVisibility(View.GONE);
        addView(mErrorLayout);
        mErrorClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped before reaching the caller's listener.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onClick(v);
                }
            }
        });
        // The close button stays hidden until a caller enables it.
        setCloseButtonEnable(false);
        mRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Refresh does nothing until load has stored a URL; it updates the bridge the same
                // way load does.
                if (mUrl != null) {
                    updateBridgeFor(mUrl);
                    mWebView.loadUrl(mUrl);
                }
            }
        });

        initWebView();
    }

    /**
     * webview初始化
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        if (mWebView == null) {
            return;
        }
        int defaultColor;
        if (needTransparent) {
            // Transparent mode lets whatever lies behind this layout show through the page
            // background.
            defaultColor = getResources().getColor(R.color.tme_transparent);
        } else {
            defaultColor = getResources().getColor(R.color.tmes_color_common_web_bg_content);
        }
        mWebView.setBackgroundColor(defaultColor);
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the title view keeps the previous text.
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                if (mTitleView != null) {
                    mTitleView.setText(title);
                }
            }
        };

        mWebView.setWebChromeClient(chromeClient);

        mWebView.setWebViewClient(new WebViewClient() {
            // Pairs page finishes with starts: start sets it, finish hides loading only if it is
            // set and then clears it, so a second finish with no new start leaves the loading view
            // as it is.
            private boolean hasStart = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    TMELog.d(TAG, "onPageFinished " + view.getTitle() + " url is " + url);
                    if (hasStart) {
                        hideLoading();
                    }
                    hasStart = false;
                } catch (Exception e) {
                    TMELog.e(TAG, "onPageFinished exception");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hasStart = true;
                // A new page start clears a previous error and brings the WebView back, since
                // showError had hidden it.
                showLoading();
                hideError();
                showWebView();
                try {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    TMELog.d(TAG, "onPageStarted " + view.getTitle() + " url is " + url);
                } catch (Exception e) {
                    TMELog.e(TAG, "show title exception");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page replaces the WebView entirely rather than overlaying the broken
                // page.
                showError();
                hideLoading();
                hideWebView();
                TMELog.d(TAG, "onReceivedError errorCode=" + errorCode +
                        ", description=" + description + ", url is " + failingUrl);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TMELog.d(TAG, "loading url:" + url);
                // URLs of these two app schemes are handed to an external app instead of the
                // WebView; true is returned even when launching fails, so the WebView never tries
                // to load the scheme itself.
                if (url.startsWith("weixin:") || url.startsWith("mqqapi:")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding BROWSABLE and clearing component and selector keeps the parsed
                        // intent from naming an explicit target, so it resolves only as a
                        // browsable link.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // A page of another host still opens here, but without the native bridge.
                updateBridgeFor(url);
                // Without the flag the URL is loaded explicitly in this view and the request
                // consumed; with it, false lets the WebView load it itself, so either way it stays
                // in this view.
                if (!url.contains("open_in_current_page=true")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                try {
                    // Downloads are passed to an external ACTION_VIEW handler; only a missing
                    // handler is caught and logged.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    TMELog.e("default browser is uninstalled!");
                }
            }
        });
        // Removes interfaces that older system WebViews register by default.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // Added at setup for any URL; updateBridgeFor later removes it when a page of another host
        // is loaded.
        mWebView.addJavascriptInterface(new TMESJSReceiver(this), "TMESJSReceiver");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalFadingEdgeEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalFadingEdgeEnabled(false);
        final WebSettings settings = mWebView.getSettings();
        // Fixed at 100 percent so page text ignores the system font scale.
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Caches, databases and geolocation data go under the app's private directories, created
        // by getDir in mode 0.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(mContext.getDir("appcache", 0).getPath());
        settings.setDatabasePath(mContext.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(mContext.getDir("geolocation", 0)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Creates the cookie sync singleton before syncing, since getInstance needs an instance to
        // exist.
        CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().sync();
        TMELog.d(TAG, "Tbs useragent : " + settings.getUserAgentString());
        try {
            WebViewResourceHelper.addChromeResourceIfNeeded(mContext);
        } catch (Exception exception) {
            TMELog.d(TAG, "addChromeResourceIfNeeded : " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    private boolean isSameHostAsLoaded(String url) {
        if (mUrl == null || url == null) {
            return false;
        }
        String host = Uri.parse(mUrl).getHost();
        String other = Uri.parse(url).getHost();
        return host == null ? other == null : host.equalsIgnoreCase(other);
    }

    /**
     * Gives the native bridge to a page of the host that load() was given and takes it from any
     * other page; WebView applies either change at the next page load.
     */
    private void updateBridgeFor(String url) {
        if (isSameHostAsLoaded(url)) {
            mWebView.addJavascriptInterface(new TMESJSReceiver(this), "TMESJSReceiver");
        } else {
            mWebView.removeJavascriptInterface("TMESJSReceiver");
        }
    }

    private void showWebView() {
        if (mWebView != null) {
            mWebView.setVisibility(VISIBLE);
        }
    }

    private void hideWebView() {
        if (mWebView != null) {
            mWebView.setVisibility(GONE);
        }
    }

    private void showError() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(VISIBLE);
            // The color is applied on each show, so a later three-argument load changes the next
            // error page's background.
            mErrorLayout.setBackgroundColor(errorBgColor);
        }
    }

    private void hideError() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(GONE);
        }
    }

    private void showLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(VISIBLE);
        }
    }

    private void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(GONE);
        }
    }

}
