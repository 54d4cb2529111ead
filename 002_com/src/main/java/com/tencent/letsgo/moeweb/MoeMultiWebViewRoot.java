/*
 * Owns every web view the manager opens and stacks them full-size over the activity's content
 * view, keyed by a generated identifier. The methods that touch views post that work to the UI
 * thread through runOnUiThread, and the map is read and changed there. init must supply the
 * activity before any other call, because every view path dereferences it. A snapshot is drawn on
 * the UI thread, written to disk on a worker thread, and reported back on the UI thread.
 * File-chooser results arrive through onActivityResult, which the activity has to forward.
 */
package com.tencent.letsgo.moeweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MoeMultiWebViewRoot {
    private final static String TAG = "MoeMultiWebViewRoot";

    private static final String IDENTIFIER_HEADER = "identifier_";
    /**
     * Shared by all instances and only ever increased, so identifiers run identifier_0,
     * identifier_1 and so on within a process.
     */
    private static int IDENTIFIER_NUM;

    /**
     * Request code that onActivityResult matches to recognise file-chooser results; any other code
     * is ignored.
     */
    private final static int REQUEST_SELECT_FILE = 10201;

    /**
     * Callback of the latest file chooser a page opened; onActivityResult delivers the picked
     * files to it.
     */
    private ValueCallback<Uri[]> mValueCallback;

    private Activity mActivity;
    /**
     * Open views by identifier; createNewWebView adds to it and close removes from it, both on the
     * UI thread.
     */
    private Map<String, MoeWebView> mWebViewMap = new HashMap<>();

    private FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Draws the view into a bitmap of its width and its height times the current page scale, e.g.
     * a 1080×1920 view at scale 1.5 gives 1080×2880. RGB_565 stores two bytes per pixel and has no
     * alpha. Drawing must run on the UI thread, which takePhoto ensures.
     */
    private Bitmap captureWebView(MoeWebView moeWebView) {
        float scale = moeWebView.getCurrentScale();
        Bitmap bitmap = Bitmap.createBitmap(moeWebView.getWidth(), (int) (moeWebView.getHeight() * scale), Bitmap.Config.RGB_565);
        // 创建画布
        Canvas canvas = new Canvas(bitmap);
        // 绘制view
        moeWebView.draw(canvas);

        return bitmap;
    }

    /**
     * android.R.id.content is the frame that holds the activity's layout, so views added here sit
     * above that layout.
     */
    private ViewGroup getContentView() {
        return (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Builds the name from the current counter and then advances it, so the first call yields
     * identifier_0.
     */
    private String getIdentifier() {
        String identifier = IDENTIFIER_HEADER + IDENTIFIER_NUM;
        IDENTIFIER_NUM += 1;
        return identifier;
    }

    private void safeSetVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Writes the bitmap into the MoeWebView folder of the app's external files directory, named by
     * the current millisecond time. Returns the absolute path, or null when that directory is
     * unavailable or cannot be made or the write fails. The bitmap is recycled in every case, so
     * the caller must not use it afterwards.
     */
    private String saveBitmap(Bitmap bitmap) {
        File dir = mActivity.getExternalFilesDir("MoeWebView");
        if (dir == null) {
            return null;
        }
        File file = new File(dir.getAbsolutePath());
        if (!file.exists()) {
            // mkdirs可以创建多级文件
            if (!file.mkdirs()) {
                return null;
            }
        }

        String fileName = System.currentTimeMillis() + ".png";
        file = new File(file.getAbsolutePath(), fileName);
        FileOutputStream fos = null;
        try {
            if (file.createNewFile()) {
                fos = new FileOutputStream(file);
                // A failed write (e.g. a full disk) makes compress return false rather than throw.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                if (!written) {
                    Log.e(TAG, "saveBitmap compress failed");
                    file.delete();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap IOException e = " + e.getMessage());
            file.delete();
        } finally {
            bitmap.recycle();
        }

        // Success is judged by the file still existing, since both failure branches delete it.
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        return null;
    }

    /**
     * An unknown identifier does nothing. The view leaves the map before it is destroyed, so later
     * calls never find a destroyed view.
     */
    public void close(String identifier) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = mWebViewMap.remove(identifier);
                if (webView != null) {
                    getContentView().removeView(webView);
                    webView.destroy();
                }
            }
        });

    }

    /**
     * Binds the view to identifier: the bridge that pages reach as Letsgo_android tags their
     * messages with it, and load results go to the manager. The view is registered in the map but
     * not attached; loadUrl and preOpenUrl add it to the layout on the UI thread.
     */
    public MoeWebView createNewWebView(String identifier) {
        MoeWebView moeWebView = new MoeWebView(mActivity);
        MoeJavaScriptInterface jsInterface = new MoeJavaScriptInterface(identifier);
        moeWebView.addJavascriptInterface(jsInterface, "Letsgo_android");

        moeWebView.setIdentifier(identifier);

        // set load callback
        moeWebView.setLoadCallback(new MoeWebViewLoadCallback() {
            @Override
            public void onLoadResult(String identifier, int resultCode, String msg, String url) {
                MoeWebViewManager.handleLoadResult(identifier, resultCode, msg, url);
            }
        });

        moeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Returning false when no picker activity exists tells the web view the request
                // was not handled. The callback is stored only after the picker has started.
                Intent intent = fileChooserParams.createIntent();
                try {
                    mActivity.startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException");
                    return false;
                }

                mValueCallback = filePathCallback;
                return true;
            }
        });

        mWebViewMap.put(identifier, moeWebView);

        return moeWebView;
    }

    /**
     * An empty script is rejected before posting. If the identifier is empty or not in the map,
     * the script is skipped and resultCallback is never called.
     */
    public void evaluateJavascript(final String javaScript, final String identifier, final ValueCallback<String> resultCallback) {
        if (TextUtils.isEmpty(javaScript)) {
            Log.w(TAG, "evaluateJavascript javaScript is empty");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(identifier)) {
                    MoeWebView webView = mWebViewMap.get(identifier);
                    if (webView != null) {
                        webView.evaluateJavascript(javaScript, resultCallback);
                    }
                }
            }
        });
    }

    /**
     * Only the named view becomes GONE; the other views keep their visibility.
     */
    public void hide(final String identifier) {
        Log.i(TAG, "hide identifier = " + identifier);

        if (mWebViewMap.isEmpty()) {
            Log.e(TAG, "hide mWebViewMap is empty");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoeWebView moeWebView = mWebViewMap.get(identifier);
                safeSetVisibility(moeWebView, View.GONE);
            }
        });
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns the new identifier at once. The view is created, added last (so it is drawn above
     * earlier views) and loaded later on the UI thread.
     */
    public String loadUrl(final String url) {
        final String identifier = getIdentifier();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = createNewWebView(identifier);
                getContentView().addView(webView, mLayoutParams);

                webView.loadUrl(url);
            }
        });

        return identifier;
    }

    /**
     * parseResult turns the picker result into an array of picked Uris, or null when the user
     * cancelled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.v(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (REQUEST_SELECT_FILE != requestCode) {
            return;
        }

        if (null != mValueCallback) {
            mValueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        }
    }

    /**
     * Like loadUrl, but the view is hidden before loading, so the page loads in the background
     * until show is called with the returned identifier.
     */
    public String preOpenUrl(final String url) {
        Log.i(TAG, "preload url");

        final String identifier = getIdentifier();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = createNewWebView(identifier);
                getContentView().addView(webView, mLayoutParams);

                safeSetVisibility(webView, View.GONE);

                webView.loadUrl(url);
            }
        });

        return identifier;
    }

    /**
     * Makes the named view visible and every other view GONE, so at most one is shown. For
     * example, with identifier_0 and identifier_1 open, show(identifier_1) hides identifier_0. An
     * identifier not in the map hides all of them.
     */
    public void show(final String identifier) {
        Log.i(TAG, "show identifier = " + identifier);

        if (mWebViewMap.isEmpty()) {
            Log.e(TAG, "show mWebViewMap is empty");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<String, MoeWebView>> entrySet = mWebViewMap.entrySet();
                for (Map.Entry<String, MoeWebView> entry : entrySet) {
                    String key = entry.getKey();
                    MoeWebView moeWebView = entry.getValue();

                    if (Objects.equals(identifier, key)) {
                        safeSetVisibility(moeWebView, View.VISIBLE);
                    } else {
                        safeSetVisibility(moeWebView, View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Saving runs on a new thread so disk work stays off the UI thread, and the result is posted
     * back to it. An unknown identifier produces no result callback at all.
     */
    public void takePhoto(final String identifier) {
        Log.i(TAG, "takePhoto identifier = " + identifier);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MoeWebView moeWebView = mWebViewMap.get(identifier);

                if (moeWebView != null) {
                    final Bitmap bitmap = captureWebView(moeWebView);
                    Log.i(TAG, "takePhoto identifier = " + identifier + " bitmap = " + bitmap);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MoeWebViewManager.handleTakePhotoResult(identifier, false, null);
                                    }
                                });
                                return;
                            }

                            final String filePath = saveBitmap(bitmap);
                            Log.i(TAG, "takePhoto identifier = " + identifier + " filePath = " + filePath);

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null path from saveBitmap counts as failure.
                                    boolean result = !TextUtils.isEmpty(filePath);
                                    MoeWebViewManager.handleTakePhotoResult(identifier, result, filePath);
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }
}
