/*
 * Limits Int values at annotated sites to the four corner codes, 0 to 3, or -1 for none, as
 * checked by lint through IntDef.
 */
package com.tencent.moe.loading.view

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    ClickArea.LEFT_TOP,
    ClickArea.RIGHT_TOP,
    ClickArea.LEFT_BTM,
    ClickArea.RIGHT_BTM,
    ClickArea.INVALID,
)
annotation class ClickArea {
    companion object {
        const val LEFT_TOP = 0
        const val RIGHT_TOP = 1
        const val LEFT_BTM = 2
        const val RIGHT_BTM = 3
        const val INVALID = -1
    }
}
