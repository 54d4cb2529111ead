package com.tencent.moe.common.net

/**
 * Each request gets exactly one of these calls, and only success and -3 arrive on the main thread.
 */
interface RequestCallback {

    /**
     * 请求成功
     *
     * @param content 请求结果
     */
    fun onSuccess(content: String)

    /**
     * 请求失败
     */
    fun onFailed(errorCode: Int, errorMsg: String)
}
