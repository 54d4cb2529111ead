/*
 * Stand-in for the page render SDK's event send: the event goes to every page attached in the given
 * host context (the stand-in renderer keeps it in the page's receivedEvents).
 */
package com.tencent.kuikly.core.render.android.expand.module

import android.content.Context
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegator
import org.json.JSONObject

fun sendKuiklyEvent(context: Context, event: String, data: JSONObject) {
    KuiklyRenderViewDelegator.attached().filter { it.hostContext === context }.forEach { it.receive(event, data) }
}
