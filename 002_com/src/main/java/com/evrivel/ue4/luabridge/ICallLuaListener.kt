/*
 * Passed to the callLua overloads to receive the Lua call's outcome.
 */
package com.evrivel.ue4.luabridge

interface ICallLuaListener {

    fun onLuaResult(success: Boolean, result: String)
}
