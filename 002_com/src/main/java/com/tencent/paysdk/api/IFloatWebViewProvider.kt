package com.tencent.paysdk.api

interface IFloatWebViewProvider {

    /**
     * The map allows null keys and values.
     */
    fun openWebView(params: Map<String?, Any?>): Boolean
}
