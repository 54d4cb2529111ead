/*
 * Holds one tip as an ordered list of elements parsed from a JSON array. As a data class, its
 * equality compares the element lists, which SingleTipsView.refreshData relies on to skip
 * rebuilding.
 */
package com.tencent.moe.loading.view.tips

import java.util.ArrayList
import org.json.JSONArray

data class TipsData(
    val elements: ArrayList<TipsElementData> = arrayListOf()
) {
    companion object {
        /**
         * Elements for which TipsElementData.parse returns null are dropped. getJSONObject throws
         * when an entry is not an object.
         */
        fun parse(data: JSONArray): TipsData {
            val resData = TipsData()
            if (data.length() == 0) {
                return resData
            }
            for (i in 0 until data.length()) {
                val elementData = TipsElementData.parse(data.getJSONObject(i))
                elementData?.let {
                    resData.elements.add(it)
                }
            }
            return resData
        }
    }
}
