package com.evrivel.ue4.luabridge

import org.json.JSONException

/**
 * Plugin serving the Lua events listed in events; handleEvent may throw JSONException.
 */
interface IUEPlugin {

    /**
     * 要处理的 Lua 事件
     */
    val events: List<String>

    /**
     * 处理 Lua 事件
     *
     * @param eventName 事件名称
     * @param argument Lua 侧请求的参数
     *
     * @return 处理结果
     */
    @Throws(JSONException::class)
    fun handleEvent(eventName: String, argument: IArgument): String?
}
