/*
 * Supplies the host pieces an auth task needs: view containers and the player communicator. It
 * also offers optional H5 report and web page hooks.
 */
package com.tencent.paysdk.api

import android.content.Context
import com.tencent.paysdk.dialog.DefaultFloatWebViewProvider

interface IAuthTaskProvider {

    val hostViewProvider: IHostViewProvider

    val tVKCommunicator: ITVKCommunicator

    fun doH5Report(params: MutableMap<String, out Any>?) {}

    /**
     * 获取H5浮层的实现，如果不需要由业务提供，请忽略此方法
     */
    fun getFloatWebViewProvider(context: Context): IFloatWebViewProvider {
        // Default float layer is bound to this provider; doH5Report and openWebView do nothing
        // unless overridden.
        return DefaultFloatWebViewProvider(context, this)
    }

    fun openWebView(context: Context, url: String){

    }
}
