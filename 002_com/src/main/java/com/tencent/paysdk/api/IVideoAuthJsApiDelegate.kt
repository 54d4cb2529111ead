/*
 * Host actions an H5 page in an auth container can call. They cover resizing, closing, hiding the
 * back button and getting WebView lifecycle.
 */
package com.tencent.paysdk.api

interface IVideoAuthJsApiDelegate {

    /**
     * 设置浮层大小调用
     */
    fun setH5LayoutParams(width: Int, height: Int)

    /**
     * h5需要关闭弹层浮层
     */
    fun closePage()

    /**
     * 隐藏Android（业务方）弹层的返回按钮
     */
    fun hideBackButton()

    /**
     * webview生命周期
     */
    fun webViewLifecycle(): IWebViewLifecycle
}
