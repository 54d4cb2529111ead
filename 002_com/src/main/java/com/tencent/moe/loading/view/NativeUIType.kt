/*
 * Runtime annotation whose companion names two integer loading UI type codes, 0 and 1.
 */
package com.tencent.moe.loading.view

@Retention(AnnotationRetention.RUNTIME)
annotation class NativeUIType {
    companion object {
        const val COMMON_LOADING = 0
        const val VA_ENTER_LOADING = 1
    }
}
