/*
 * Turns the tips JSON string into a list of TipsData. It reads tips_list from the nested "data"
 * object when there is one, otherwise from the root object.
 */
@file:JvmName("TipsDataKt")

package com.tencent.moe.loading.view.tips

import java.util.ArrayList
import org.json.JSONObject

fun parse(data: String): ArrayList<TipsData> {
    // Input that is not valid JSON becomes null, which gives an empty list instead of an
    // exception.
    val jsonObject = try {
        JSONObject(data)
    } catch (ignore: Throwable) {
        null
    }
    val dataJson = jsonObject?.optJSONObject("data")
    return parse(dataJson ?: jsonObject)
}

/**
 * Tips without an element_list array are skipped, so the result can be shorter than tips_list.
 */
private fun parse(jsonObject: JSONObject?): ArrayList<TipsData> {
    val result = arrayListOf<TipsData>()
    if (jsonObject == null) {
        return result
    }
    //遍历tips_list
    val tipsList = jsonObject.optJSONArray("tips_list")
    val tipsLength = tipsList?.length() ?: 0
    for (i in 0 until tipsLength) {
        //遍历单个tips元素
        val tips = tipsList?.optJSONObject(i)
        val elementArr = tips?.optJSONArray("element_list")
        elementArr?.let {
            result.add(TipsData.parse(it))
        }
    }
    return result
}
