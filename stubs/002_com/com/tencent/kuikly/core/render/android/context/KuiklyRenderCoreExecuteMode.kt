/* Stand-in for the page render SDK's execute modes (how a page bundle is run). */
package com.tencent.kuikly.core.render.android.context

enum class KuiklyRenderCoreExecuteMode {
    DEX, JS, SO
}
