/*
 * Chooses a loading key from the scene parsed out of the Activity intent, then creates and shows
 * the type 1 native view with that key and its saved value, and stores the scene name.
 */
package com.tencent.moe.loading

import com.tencent.moe.deeplink.DeeplinkParser
import com.tencent.moe.deeplink.JumpScene
import com.tencent.moe.loading.view.NativeUIKey
import com.tencent.moe.loading.view.uiKeyToName
import com.tencent.moe.startui.kv.KVManager

object VALoadingManager {

    /**
     * Returns before NativeUIManager.init; the init data holds ui_key plus an entry keyed by uiKey
     * with its saved value, empty if none.
     */
    private fun initLoading(@NativeUIKey uiKey: String) {
        NativeUIManager.context?: return
        NativeUIManager.createV2(
            1,
            hashMapOf(
                "ui_key" to uiKey,
                uiKey to KVManager.getKeyValue(
                    NativeUIManager.context!!,
                    uiKey,
                    ""
                )
            )
        )
        NativeUIManager.show(1)
        KVManager.saveKeyValue(NativeUIManager.context!!, "va_loading_current_scene", uiKey.uiKeyToName())
    }

    fun initVALoading() {
        val scene: JumpScene = DeeplinkParser.parserScene(NativeUIManager.contextIntent)
        // Checks run in order, so a scene matching several gets the first: farm, moba, rank, wolf,
        // else common.
        initLoading(when {
            scene.isFarm() -> {
                "va_farm_loading_info"
            }
            scene.isMoba() -> {
                "va_moba_loading_info"
            }
            scene.isRank() -> {
                "va_rank_loading_info"
            }
            scene.isWolf() -> {
                "va_wolf_loading_info"
            }
            else -> {
                "va_common_loading_info"
            }
        })
    }
}
