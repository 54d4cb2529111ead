/*
 * Runtime-retained annotation whose companion holds string key constants; VAEnterLoading marks its
 * key parameter with it and uses that key to pick one JSON string out of the initRes data map.
 */
package com.tencent.moe.loading.view

@Retention(AnnotationRetention.RUNTIME)
annotation class NativeUIKey {
    companion object {
        const val UI_KEY = "ui_key"
        const val LAYOUT_PARAM = "layout_param"
        const val VA_COMMON_LOADING_INFO = "va_common_loading_info"
        const val VA_MOBA_LOADING_INFO = "va_moba_loading_info"
        const val VA_RANK_LOADING_INFO = "va_rank_loading_info"
        const val VA_FARM_LOADING_INFO = "va_farm_loading_info"
        const val VA_WOLF_LOADING_INFO = "va_wolf_loading_info"
        const val VA_LOADING_CURRENT_SCENE = "va_loading_current_scene"
    }
}
