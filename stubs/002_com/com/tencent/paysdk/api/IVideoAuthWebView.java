/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the web view that shows the pay pages, with its JS bridge. */
package com.tencent.paysdk.api;

import android.view.View;
import com.tencent.paysdk.jsbridge.api.ITVAJsbridgeHandler;
import java.util.Map;

public interface IVideoAuthWebView {
    View getPracticalView();

    ITVAJsbridgeHandler getJsbridgeHandler();

    void setJsbridgeHandler(ITVAJsbridgeHandler handler);

    void setBgTransparent();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    void clear();
}
