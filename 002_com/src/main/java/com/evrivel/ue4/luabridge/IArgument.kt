package com.evrivel.ue4.luabridge

/**
 * Carries one Lua request; a negative callbackId marks it synchronous.
 */
interface IArgument {

    /**
     * 事件名称
     */
    val eventName: String

    /**
     * 请求参数
     */
    val params: String

    /**
     * 回调 ID，小于 0 表示同步请求
     */
    val callbackId: Int

    /**
     * 当前请求是否为异步操作
     */
    fun isASync(): Boolean = callbackId >= 0

    /**
     * 返回处理结果
     */
    fun callback(result: String? = null)
}
