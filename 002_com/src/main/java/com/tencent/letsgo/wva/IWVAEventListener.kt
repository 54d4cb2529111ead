/*
 * Receives host events from the WVA framework as event name and data strings.
 */
package com.tencent.letsgo.wva

/**
 * 接收WVA框架发送的消息监听接口
 */
interface IWVAEventListener {
    fun onHostEvent(event: String, data: String )
}
