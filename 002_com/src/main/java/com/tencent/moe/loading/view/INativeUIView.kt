/*
 * Defines the contract for native views on a loading screen. The host reads the View and its type,
 * drives create, show, hide and destroy, and passes data strings to notifyData. Background and
 * foreground changes go through pause and resume, which do nothing by default. Two String
 * extensions map known loading keys to a short name and a log tag.
 */
package com.tencent.moe.loading.view

import android.view.View

interface INativeUIView {
    /**
     * 返回NativeView。
     */
    val view: View

    /**
     * 返回该NativeView的类型。
     */
    @NativeUIType
    val type: Int

    /**
     * 扩展接口。
     */
    fun create(data: Map<String, String>)

    fun destroy()

    /**
     * 将View显示出来
     */
    fun show()

    /**
     * 将View隐藏
     */
    fun hide()

    /**
     * 进入后台回调
     */
    fun pause() {}

    /**
     * 进入前台
     */
    fun resume() {}

    /**
     * VA的数据通知处理。
     *
     * @param data VA通知过来的数据
     */
    fun notifyData(data: String)
}

/**
 * Unknown keys fall back to "common", while uiKeyToTag returns "UnknownUIKey" for them.
 */
fun String.uiKeyToName(): String {
    return when (this) {
        "va_common_loading_info" -> "common"
        "va_moba_loading_info" -> "moba"
        "va_wolf_loading_info" -> "wolf"
        "va_rank_loading_info" -> "rank"
        "va_farm_loading_info" -> "farm"
        else -> "common"
    }
}

fun String.uiKeyToTag(): String {
    return when (this) {
        "va_common_loading_info" -> "VACommonLoading"
        "va_moba_loading_info" -> "VAMobaLoading"
        "va_wolf_loading_info" -> "VAWolfLoading"
        "va_rank_loading_info" -> "VARankLoading"
        "va_farm_loading_info" -> "VAFarmLoading"
        else -> "UnknownUIKey"
    }
}
