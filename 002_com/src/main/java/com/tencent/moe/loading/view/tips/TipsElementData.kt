/*
 * Builds one tip text block from a JSON object, keeping its type, text, colour and stroke flag;
 * parse returns null when the text is missing or empty, so that block is dropped.
 */
package com.tencent.moe.loading.view.tips

import org.json.JSONObject

data class TipsElementData(
    //文字块信息，文字内容直接在content字段中。
    @TipsDataType
    val type: Int,
    val content: String = "",
    val textColor: String = DEFAULT_COLOR,
    val stroke: Boolean = true
) {
    companion object {
        const val DEFAULT_COLOR = "#ffffff"
        fun parse(data: JSONObject): TipsElementData? {
            val type = data.optInt("type")
            val content = data.optString("content").takeIf {
                it.isNotEmpty()
            } ?: return null
            // An empty textcolor value also falls back to white, not only a missing key.
            val textColor = data.optString("textcolor", DEFAULT_COLOR).takeIf {
                it.isNotEmpty()
            } ?: DEFAULT_COLOR
            // Only the string "1" turns stroke on, and a missing key defaults to "1", so stroke
            // stays on unless set otherwise.
            val stroke = data.optString("stroke", "1") == "1"
            return TipsElementData(
                type = type,
                content = content,
                textColor = textColor,
                stroke = stroke
            )
        }
    }
}
