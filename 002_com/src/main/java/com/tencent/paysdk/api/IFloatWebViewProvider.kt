package com.tencent.paysdk.api

interface IFloatWebViewProvider {

    /**
     * The map allows null keys and values, like the one doH5Report takes.
     */
    fun openWebView(params: Map<String?, Any?>): Boolean
}
