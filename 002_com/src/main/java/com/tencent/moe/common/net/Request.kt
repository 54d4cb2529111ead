/*
 * One call's settings and callback, by default a POST with an empty body and JSON headers.
 */
package com.tencent.moe.common.net

data class Request(val url:String,
                   val requestMethod:String="POST",
                   val postData:String="",
                   val header:Map<String, String> = HttpsRequestHelper.getCommonHeaders(),
                   val callback: RequestCallback)
