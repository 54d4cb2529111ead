/*
 * Chained builder for one HTTP request. Each setter returns the request so calls can be joined,
 * and request() runs it and returns a String.
 */
package com.tencent.paysdk.api

import com.tencent.paysdk.network.RequestWrapper
import java.io.IOException
import java.net.ProtocolException

interface IVideoAuthRequest {

    /**
     * Declared to throw any Exception, so callers must catch broadly.
     */
    @Throws(Exception::class)
    fun request(): String

    fun data(mediaType: String, data: String): IVideoAuthRequest

    /**
     * Setting the url can throw IOException, which callers must handle or pass on.
     */
    @Throws(IOException::class)
    fun url(url: String): IVideoAuthRequest

    @Throws(ProtocolException::class)
    fun requestType(type: RequestWrapper.RequestType): IVideoAuthRequest

    fun refer(referKey: String, refer: String): IVideoAuthRequest

    fun cookie(cookieKey: String, cookie: String): IVideoAuthRequest

    fun customHead(key: String, head: String): IVideoAuthRequest

    fun cancel(): IVideoAuthRequest
}
