/* Stand-in for the page render SDK's performance monitor kinds. */
package com.tencent.kuikly.core.render.android.performace

enum class KRMonitorType {
    LAUNCH, FRAME, MEMORY
}
