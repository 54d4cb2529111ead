/*
 * Stand-in for the page render SDK's list content view (the view a page puts into a list, holding
 * the rows) and its content inset, parsed from "top left bottom right animate" in dp.
 */
package com.tencent.kuikly.core.render.android.expand.component.list

import android.content.Context
import android.widget.FrameLayout
import com.tencent.kuikly.core.render.android.css.ktx.toPxF
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

class KRRecyclerContentView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport

class KRRecyclerContentViewContentInset(contentInsetString: String) {
    var top = 0f
    var left = 0f
    var bottom = 0f
    var right = 0f
    var animate = false

    init {
        val parts = contentInsetString.split(" ").filter { it.isNotEmpty() }
        if (parts.size >= 4) {
            top = parts[0].toFloat().toPxF()
            left = parts[1].toFloat().toPxF()
            bottom = parts[2].toFloat().toPxF()
            right = parts[3].toFloat().toPxF()
            animate = parts.getOrNull(4) == "1"
        }
    }
}
