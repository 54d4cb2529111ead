/*
 * Adds a tips panel to the enter-loading screen, fetched from a server once a user id is
 * available. initRes starts a main-thread poll that rechecks IntentParamUtils.getUin every 500 ms;
 * the first non-empty value stops the poll and calls requestTips, which posts the id as JSON to a
 * URL chosen from launch parameters. Replies come back through the RequestCallback methods:
 * success fills and places the tips view, failure only clears the running flag. Two flags stop a
 * second request while one is running or after one has succeeded.
 */
package com.tencent.moe.loading.view.impl

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.tencent.moe.common.net.HttpsRequestHelper
import com.tencent.moe.common.net.Request
import com.tencent.moe.common.net.RequestCallback
import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.common.utils.ViewUtils
import com.tencent.moe.loading.utils.IntentParamUtils
import com.tencent.moe.loading.view.CalHelper
import com.tencent.moe.loading.view.tips.TipsContainerView
import org.json.JSONObject

abstract class BaseTipsEnterLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseEnterLoading(context, attrs, defStyleAttr, defStyleRes), RequestCallback {

    private val mTipsView = TipsContainerView(context)
    private val mTipsBtmGap = ViewUtils.dpToPx(context, 3f)
    /**
     * Set while a request is outstanding; cleared by both onSuccess and onFailed.
     */
    private var mTipsRequestRunning = false
    /**
     * Once true, requestTips always returns early, so tips are applied at most once per view.
     */
    private var mTipsRequestSucceed = false

    companion object {
        private const val TIPS_SERVER_URL = "https://tips.example/api/GetLoadingTips"
        private const val TIPS_SERVER_PRE_URL =
            "https://test-tips.example/pre/api/GetLoadingTips"
        private const val TIPS_SERVER_TEST_URL =
            "https://test-tips.example/test/api/GetLoadingTips"

        /**
         * Delay in milliseconds between uin checks.
         */
        private const val UIN_CHECK_GAP = 500L
    }

    private fun clearUinCheckTask() {
        TaskExecutor.get().mainHandler().removeCallbacks(mUinCheckTask)
    }

    private fun refreshTipsViewLayout() {
        val layoutParams = mTipsView.getLayoutParams(context)
        layoutParams.leftMargin = mProgressBarMarin
        layoutParams.gravity = Gravity.BOTTOM
        // Stacks the tips above the loading bar: with mLoadingHeight 40, mLoadingBtmMargin 20 and
        // a 9 px gap, the bottom margin is 69.
        layoutParams.bottomMargin = mLoadingHeight + mLoadingBtmMargin + mTipsBtmGap
        // Adds the view on the first call and only updates its params afterwards, so repeated
        // refreshes never add it twice.
        if (mTipsView.parent == null) {
            this.addView(mTipsView, layoutParams)
        } else {
            mTipsView.layoutParams = layoutParams
        }
    }

    private fun requestTips(uin: String) {
        if (uin.isEmpty()) {
            NativeLog.i(mTag, "requestTips uin is empty")
            return
        }
        if (mTipsRequestSucceed) {
            NativeLog.i(mTag, "requestTips already requested.")
            return
        }
        if (mTipsRequestRunning) {
            NativeLog.i(mTag, "requestTips request is running")
            return
        }
        mTipsRequestRunning = true
        val jsonObject = JSONObject().apply {
            put("uid", CalHelper.getParams(uin))
        }
        val preRelease = IntentParamUtils.getParamFromIntentAndKV("PreRelease")
        val tipsServer = IntentParamUtils.getParamFromIntentAndKV("TipsServer")
        NativeLog.i(
            mTag,
            "requestTips ori:$uin, json:$jsonObject , preRelease:$preRelease, tipsServer:$tipsServer"
        )
        // The pre URL wins whenever PreRelease or TipsServer is "1"; PreRelease "1" with
        // TipsServer "2" still picks the pre URL, and the test URL needs TipsServer "2" without
        // PreRelease "1".
        val url = if (preRelease == "1" || tipsServer == "1") {
            getServerPreUrl()
        } else if (tipsServer == "2") {
            getServerTestUrl()
        } else {
            getServerUrl()
        }
        // Runs here set moe.tips.server.url to the loopback stand-in server (stubs/server).
        val request = Request(System.getProperty("moe.tips.server.url") ?: url, "POST", jsonObject.toString(), callback = this)
        HttpsRequestHelper.doRequest(request)
    }

    /**
     * Subclasses can override the three URL getters; the system property read in requestTips still
     * takes precedence when it is set.
     */
    protected open fun getServerUrl(): String {
        return TIPS_SERVER_URL
    }

    protected open fun getServerPreUrl(): String {
        return TIPS_SERVER_PRE_URL
    }

    protected open fun getServerTestUrl(): String {
        return TIPS_SERVER_TEST_URL
    }

    private fun scheduleUinCheckDelayTask() {
        TaskExecutor.get().exeOnMainThread(mUinCheckTask, UIN_CHECK_GAP)
    }

    private fun updateTipsData(data: String) {
        mTipsView.setData(data)
        refreshTipsViewLayout()
    }

    /**
     * Removes any pending uin check so the poll does not run after destruction.
     */
    override fun destroy() {
        super.destroy()
        clearUinCheckTask()
        mTipsView.onDestroy()
    }

    override fun initRes(data: Map<String, String>) {
        super.initRes(data)

        // Waits 500 ms, then polls until a uin appears and requests the tips.
        scheduleUinCheckDelayTask()
    }

    /**
     * The flag reset lets a later requestTips call retry; nothing in this class schedules one.
     */
    override fun onFailed(errorCode: Int, errorMsg: String) {
        NativeLog.w(mTag, "onFailed errorCode:$errorCode, errorMsg:$errorMsg")
        mTipsRequestRunning = false
    }

    override fun onRefreshViewSizeAndLayout() {
        refreshTipsViewLayout()
    }

    override fun onSuccess(content: String) {
        NativeLog.i(mTag, "onSuccess $content")
        updateTipsData(content)
        mTipsRequestSucceed = true
        mTipsRequestRunning = false
    }

    override fun pause() {
        super.pause()
        mTipsView.pause()
    }

    override fun resume() {
        super.resume()
        mTipsView.resume()
    }


    /**
     * Reschedules itself while getUin returns empty; the removeCallbacks before requestTips drops
     * any other queued copy.
     */
    private val mUinCheckTask = Runnable {
        val uin = IntentParamUtils.getUin()
        if (uin.isEmpty()) {
            scheduleUinCheckDelayTask()
        } else {
            NativeLog.i(mTag, "UinCheckTask get uin:$uin")
            clearUinCheckTask()
            requestTips(uin)
        }
    }
}
