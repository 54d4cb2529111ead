/* Stand-in for the page render SDK's reasons why a page failed. */
package com.tencent.kuikly.core.render.android.exception

enum class ErrorReason {
    INITIALIZE, CALL_KOTLIN, UPDATE_VIEW_TREE
}
