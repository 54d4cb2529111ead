/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the pay page's life events that the SDK tells a JS delegate. */
package com.tencent.paysdk.api;

public interface IWebViewLifecycle {
    void onCreate();

    void onAttach();

    void onShow();

    void onHide();

    void onDetach();

    void onReset();

    void onH5Loading();

    void onH5LoadOvertime();

    void onH5LoadFinish();
}
