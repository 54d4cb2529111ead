/*
 * Declares one callback that receives an event as a plain string.
 */
package com.tencent.letsgo.minibox

interface INotifyEventListener {
    fun notifyEventToMiniBox(event:String)
}
