/*
 * Host hook that builds WebViews and syncs cookies through ISynCookieCallback.
 */
package com.tencent.paysdk.api

import android.content.Context

interface IVideoAuthWebViewDelegate {

    fun createWebView(context: Context): IVideoAuthWebView

    fun synCookies(callback: ISynCookieCallback)
}
