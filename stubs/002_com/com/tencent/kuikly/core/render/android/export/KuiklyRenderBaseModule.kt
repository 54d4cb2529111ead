/*
 * Stand-in for the page render SDK's module and view export types: a page calls a module or a view
 * by method name with a string argument and an optional callback that gets a map or a value.
 */
package com.tencent.kuikly.core.render.android.export

import android.content.Context

typealias KuiklyRenderCallback = (result: Any?) -> Unit

open class KuiklyRenderBaseModule {
    var context: Context? = null

    open fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? = null
}

interface IKuiklyRenderViewExport {
    fun setProp(propKey: String, propValue: Any): Boolean = false

    fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? = null
}
