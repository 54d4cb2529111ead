package com.tencent.tvideo.pay.api

/**
 * Hands the pay page's reports and the pay result to the game's native side.
 */
object TVideoPayJni {
    @JvmStatic
    external fun doH5Report(params: HashMap<String, String>)

    @JvmStatic
    external fun notifyPayResult(errCode: Int, msg: String, source: String)
}
