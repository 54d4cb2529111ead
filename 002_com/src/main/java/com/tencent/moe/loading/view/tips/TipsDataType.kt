/*
 * Integer type codes for tip elements: TXT is text, IMAGE is an image.
 */
package com.tencent.moe.loading.view.tips

@Retention(AnnotationRetention.RUNTIME)
annotation class TipsDataType {
    companion object {
        const val TXT = 0
        const val IMAGE = 1
    }
}
