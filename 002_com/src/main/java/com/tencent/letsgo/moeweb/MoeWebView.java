/*
 * A WebView set up for script, file access, DOM storage and caching that reports each load outcome
 * through one callback, along with the identifier it was given. A finished load and main-frame,
 * HTTP and SSL errors all become an (errCode, errMsg, url) triple, with 0 meaning the page
 * finished. Both setIdentifier and setLoadCallback must be called before loading, since results
 * are dropped while either is missing. The view also records the page's zoom scale, which is used
 * when it is captured.
 */
package com.tencent.letsgo.moeweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressLint("SetJavaScriptEnabled")
public class MoeWebView extends WebView {
    private static final String TAG = "MoeWebView";

    private static final String APP_CACHE_DIRNAME = "/moe_web_cache";

    /**
     * Latest page scale from onScaleChanged; it stays 1.0 until the page zooms.
     */
    private float mScale = 1.0f;
    private MoeWebViewLoadCallback mLoadCallback;
    private String mIdentifier;

    /**
     * Reads an asset as text, dropping lines that begin, after optional whitespace, with // and
     * joining the rest without line breaks. For example, the lines 'a();', '  // note', 'b();'
     * give 'a();b();'. Returns null if the asset cannot be opened or read, and decodes with the
     * platform default charset.
     */
    public static String assetFile2Str(Context c, String urlStr) {
        InputStream in = null;
        try {
            in = c.getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder sb = new StringBuilder();
            do {
                line = bufferedReader.readLine();
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            } while (line != null);

            bufferedReader.close();
            in.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The result is dropped when either the identifier or the callback is unset.
     */
    private void handleLoadResult(int errCode, String errMsg, String url) {
        if (!TextUtils.isEmpty(mIdentifier)) {
            if (mLoadCallback != null) {
                if (mLoadCallback != null) {
                    mLoadCallback.onLoadResult(mIdentifier, errCode, errMsg, url);
                }
            }
        }
    }

    /**
     * Every constructor calls this, so all views share these settings.
     */
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Fixing text at 100% keeps the system font size from rescaling pages.
        webSettings.setTextZoom(100);

        // 缓存配置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据
        webSettings.setAppCacheEnabled(true);
        // The cache lives under moe_web_cache in the app's private files directory, and its path
        // is set only when a context exists.
        final String DATABASE_PATH = getContext() != null ? getContext().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME : null;
        if (!TextUtils.isEmpty(DATABASE_PATH)) {
            webSettings.setAppCachePath(DATABASE_PATH);
        }
        webSettings.setDomStorageEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished");

                // Reports code 0 with the finish message for the loaded URL.
                handleLoadResult(0, "onPageFinish", url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i(TAG, "onReceivedError");

                // Only main-frame failures are reported, so a failing subresource does not mark
                // the page as failed. This overload reports only on M and later and the older one
                // only below it, so each failure is reported through one of them.
                if (request.isForMainFrame() && !TextUtils.isEmpty(mIdentifier)) {
                    if (mLoadCallback != null) {
                        if (mLoadCallback != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                handleLoadResult(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                            }
                        }
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
                Log.i(TAG, "onReceivedHttpError");

                // The HTTP status, e.g. 404, becomes the error code; only main-frame responses
                // count.
                if (request.isForMainFrame()) {
                    handleLoadResult(error.getStatusCode(), error.getReasonPhrase(), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the request, so the page stops at the certificate
                // error; the primary SSL error code is then reported.
                super.onReceivedSslError(view, handler, error);
                Log.i(TAG, "onReceivedSslError");

                handleLoadResult(error.getPrimaryError(), error.toString(), error.getUrl());
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // captureWebView scales the snapshot height by this value.
                mScale = newScale;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i(TAG, "onReceivedError");

                if (!TextUtils.isEmpty(mIdentifier)) {
                    if (mLoadCallback != null) {
                        if (mLoadCallback != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                handleLoadResult(errorCode, description, failingUrl);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this view.
                return false;
            }
        });
    }

    public MoeWebView(Context context) {
        super(context);
        init();
    }

    public MoeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public float getCurrentScale() {
        return mScale;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public void setLoadCallback(MoeWebViewLoadCallback callback) {
        mLoadCallback = callback;
    }
}
