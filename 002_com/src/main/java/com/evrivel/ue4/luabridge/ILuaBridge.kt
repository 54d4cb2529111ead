package com.evrivel.ue4.luabridge

import org.json.JSONObject

/**
 * LuaBridge 的核心接口，用于调用 Lua 侧的脚本，或注册相关的插件
 */
interface ILuaBridge {

    /**
     * 调用 Lua 脚本
     *
     * @param eventName 事件名称
     */
    fun callLua(eventName: String)

    /**
     * 调用 Lua 脚本
     *
     * @param eventName 事件名称
     * @param params Json 字符串类型的参数
     */
    fun callLua(eventName: String, params: String? = null)

    /**
     * JSONObject variant of the two-argument call. A bare null literal for params needs an
     * explicit type, because both the String? and JSONObject? overloads accept it.
     */
    fun callLua(eventName: String, params: JSONObject? = null)

    /**
     * Variant taking a listener for the Lua result but no logging switch.
     */
    fun callLua(eventName: String, params: String? = null, listener: ICallLuaListener? = null)

    /**
     * 调用 Lua 脚本
     *
     * @param eventName 事件名称
     * @param params Json 类型的参数
     * @param listener 监听返回
     */
    fun callLua(eventName: String, params: JSONObject? = null, listener: ICallLuaListener? = null)

    /**
     * 调用 Lua 脚本
     *
     * @param eventName 事件名称
     * @param params Json 字符串类型的参数
     * @param listener 监听返回
     * @param bUseLog 是否显示调用日志
     */
    fun callLua(eventName: String, params: String? = null, listener: ICallLuaListener? = null, bUseLog: Boolean = true)

    /**
     * 调用 Lua 脚本
     *
     * @param eventName 事件名称
     * @param params Json 类型的参数
     * @param listener 监听返回
     * @param bUseLog 是否显示调用日志
     */
    fun callLua(eventName: String, params: JSONObject? = null, listener: ICallLuaListener? = null, bUseLog: Boolean = true)

    /**
     * 调用 Lua 脚本
     *
     * @param eventName 事件名称
     * @param params Json 字符串类型的参数
     * @param bUseLog 是否显示调用日志
     */
    fun callLuaRaw(eventName: String, params: String? = null, bUseLog: Boolean = false)

    /**
     * 同步方式调用 Lua 脚本
     *
     * @param eventName 事件名称
     * @param params 请求参数
     * @return Lua 侧返回的字符串
     */
    fun callLuaSync(eventName: String, params: String? = null): String

    /**
     * JSONObject form of callLuaSync; the returned Lua reply is typed non-null.
     */
    fun callLuaSync(eventName: String, params: JSONObject? = null): String

    /**
     * 注册插件
     *
     * @param plugin [IUEPlugin] 的实现类
     */
    fun <T : IUEPlugin> registerPlugin(plugin: T)

    /**
     * 移除插件
     *
     * @param plugin [IUEPlugin] 的实现类
     */
    fun <T : IUEPlugin> removePlugin(plugin: T)
}
