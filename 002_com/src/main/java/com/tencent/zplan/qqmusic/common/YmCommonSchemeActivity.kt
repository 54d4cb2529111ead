/*
 * Pass-through activity for incoming scheme intents. On create or on a new intent, it passes the
 * intent to every handler registered in the companion, then finishes itself. The handler list is
 * static, so registrations outlive any instance and must be removed with unRegisterSchemeHandler.
 */
package com.tencent.zplan.qqmusic.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.zplan.qqmusic.util.LoggerTool

class YmCommonSchemeActivity : Activity() {

    companion object {
        const val TAG = "YmCommonSchemeActivity_"
        /**
         * Shared across all instances, and holds each handler at most once, compared with equals.
         */
        private val schemeHandlerList = ArrayList<IYmSchemeHandler>()

        fun registerSchemeHandler(schemeHandler: IYmSchemeHandler) {
            LoggerTool.i(TAG, "registerSchemeHandler - $schemeHandler")
            if (!schemeHandlerList.contains(schemeHandler)) {
                schemeHandlerList.add(schemeHandler)
            }
        }

        fun unRegisterSchemeHandler(schemeHandler: IYmSchemeHandler) {
            LoggerTool.i(TAG, "unRegisterSchemeHandler - $schemeHandler")
            if (schemeHandlerList.contains(schemeHandler)) {
                schemeHandlerList.remove(schemeHandler)
            }
        }
    }

    private fun handleIntent(intent: Intent?, fromNewIntent: Boolean) {
        intent?.let {
            // Handlers run in registration order and all receive the same intent; a copy is walked, as a
            // handler may unregister itself while it runs.
            for (schemeHandler in ArrayList(schemeHandlerList)) {
                schemeHandler.handleSchemeIntent(this, it, fromNewIntent)
            }
        }

        // 销毁当前 Activity
        LoggerTool.i(TAG, "finishSelf")
        // Runs even when the intent is null, so the activity never stays on screen.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LoggerTool.i(TAG, "onCreate - $this")
        handleIntent(intent, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LoggerTool.i(TAG, "onDestroy - $this")
    }

    /**
     * Handlers receive fromNewIntent as true here and as false from onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LoggerTool.i(TAG, "onNewIntent - $this")
        handleIntent(intent, true)
    }
}
