/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): a JS delegate that forwards to another and runs jsDelegateSite when the page loads too long. */
package com.tencent.paysdk.core

import com.tencent.paysdk.api.IVideoAuthJsApiDelegate
import com.tencent.paysdk.api.IWebViewLifecycle

class JsDelegatorDecorator(private val delegate: IVideoAuthJsApiDelegate, private val jsDelegateSite: () -> Unit) :
    IVideoAuthJsApiDelegate by delegate {

    fun onH5Loading() = delegate.webViewLifecycle().onH5Loading()

    fun onH5LoadOvertime() {
        delegate.webViewLifecycle().onH5LoadOvertime()
        jsDelegateSite()
    }

    override fun webViewLifecycle(): IWebViewLifecycle = delegate.webViewLifecycle()
}
