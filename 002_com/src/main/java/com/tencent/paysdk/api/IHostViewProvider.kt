/*
 * Host view groups for the pay panel, pay button and toast. Each is paired with its own JS bridge
 * delegate that serves the page shown there.
 */
package com.tencent.paysdk.api

import android.view.ViewGroup

interface IHostViewProvider {
    /**
     * Panel的容器
     */
    val payPanelContainer: ViewGroup

    /**
     * 按钮容器
     */
    val payButtonContainer: ViewGroup

    /**
     * 按钮容器的JSBridge
     */
    val payButtonJsDelegate: IVideoAuthJsApiDelegate

    /**
     * Panel容器的JSBridge
     */
    val payPanelJsDelegate: IVideoAuthJsApiDelegate

    /**
     * 提示容器
     */
    val toastContainer: ViewGroup

    /**
     * 提示容器的JSBridge
     */
    val toastJsDelegate: IVideoAuthJsApiDelegate
}
