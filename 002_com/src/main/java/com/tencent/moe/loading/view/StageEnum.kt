/*
 * Runtime annotation whose companion defines integer loading stage codes: -1 for unknown, then 0
 * through 4 for the named stages.
 */
package com.tencent.moe.loading.view

@Retention(AnnotationRetention.RUNTIME)
annotation class StageEnum {
    companion object {
        const val UNKNOWN = -1
        const val HOTPATCH = 0
        const val RES_LOAD = 1
        const val LOGIN = 2
        const val FARM_RES_HOTPATCH = 3 //3阶段 资源、热更
        const val SCENE_LOAD = 4 //4阶段 加载地图
    }
}
