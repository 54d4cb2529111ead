/*
 * Queues code-loading requests and runs them one at a time through codeFetcher. The first request
 * triggers a single pull of the global config from the host service before anything is loaded.
 * When the config arrives it is parsed into a KuiklyBundleCfg for the fetcher, and the first
 * queued task is started. Each non-pending fetcher result invokes that task's callback and then
 * starts the next task, so the queue drains in arrival order. All progress is tracked in this
 * instance's two flags and its queue.
 */
package com.tencent.tmes.tkuikly.repository

import android.content.Context

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.tmes.tkuikly.service.TMESKServiceManager
import com.tencent.tmes.tkuikly.utils.KTLog

import java.lang.ref.WeakReference

import org.json.JSONObject

class CodeFetcherHelper {
    companion object {
        const val TAG = "RouterHelper"
    }

    /**
     * 代码拉取任务
     */
    class FetchCodeTask(
        var contextRef: WeakReference<Context?>?,
        var pageName: String,
        var pageData: JSONObject,
        private val hotReloadIp: String?
    ) {
        /**
         * Receives the fetcher's result code, this task and the two paths. It is invoked only for
         * a non-pending result, so a pending result does not complete the task.
         */
        var callback: ((code: Int, pageInfo: FetchCodeTask, apkLocalPath: String?, assetsPath: String?) -> Unit)? =
            null
        /**
         * DEX is only the default, because the public loadKuiklyCodeDir always overwrites it with
         * the caller's mode.
         */
        var mode = KuiklyRenderCoreExecuteMode.DEX

        override fun toString(): String {
            return StringBuffer("FetchCodeTask{")
                .append("pageName='").append(pageName).append('\'')
                .append(", pageData=").append(pageData)
                .append(", hotReloadIp='").append(hotReloadIp).append('\'')
                .append('}').toString()
        }
    }

    /**
     * Set true when the config callback fires, whatever its code. A failed pull therefore still
     * lets queued tasks load, with the fetcher keeping its previous config.
     */
    private var hasPullConfigDone = false
    /**
     * Set once and never cleared, so the global config is requested at most once per helper
     * instance.
     */
    private var isLoadingConfig = false
    /**
     * FIFO queue: tasks are appended at the end and taken from index 0.
     */
    private val waitingOnLoadConfig = mutableListOf<FetchCodeTask>()

    var codeFetcher: ICodeFetcher? = null


    fun onDestroy() {
    }

    private fun loadKuiklyCode(pageInfo: FetchCodeTask?) {
        KTLog.d(TAG, "[loadKuiklyCode]start, pageName=${pageInfo?.pageName}")
        // The task has already been removed from the queue at this point. Returning here means its
        // callback never runs and no next task is started.
        if (codeFetcher == null) {
            KTLog.i(TAG, "[loadKuiklyCode]failed, kuiklyCodeFetcher is null")
            return
        }
        if (pageInfo == null) {
            KTLog.i(TAG, "[loadKuiklyCode]failed， pageInfo is null")
            return
        }
        codeFetcher?.loadKuiklyCodeDir(
            pageInfo.mode,
            pageInfo.pageName,
            object : ICodeFetcher.OnCallback {
                override fun onResult(code: Int, apkLocalPath: String?, assetsPath: String?) {
                    KTLog.d(
                        TAG,
                        "[loadKuiklyCode]end, resultCode=$code pageName=${pageInfo.pageName} "
                    )
                    // RESULT_CODE_PENDING (1) neither completes the task nor advances the queue.
                    // Every other code, including failures, finishes the task and moves on.
                    if (code != ICodeFetcher.RESULT_CODE_PENDING) {
                        pageInfo.callback?.invoke(code, pageInfo, apkLocalPath, assetsPath)
                        startLoadTask()
                    }
                }
            })
    }

    private fun pullKuiklyGlobalConfig(callback: ((code: Int) -> Unit)? = null) {
        if (!isLoadingConfig) {
            isLoadingConfig = true
            KTLog.d(TAG, "[loadKuiklyConfig]start")
            TMESKServiceManager.getServiceInstance()
                .loadKuiklyConfig { code, msg, cfgStr ->
                    KTLog.d(TAG, "[loadKuiklyConfig]end, code=$code msg:$msg")
                    hasPullConfigDone = true
                    // The fetcher's config is replaced only on code 0 with a non-blank body.
                    // Otherwise it keeps whatever it had, possibly null.
                    if (code == 0 && !cfgStr.isNullOrBlank()) {
                        codeFetcher?.config = KuiklyBundleCfg(cfgStr)
                    }
                    callback?.invoke(code)
                    // Starts the first task that was queued while the config was loading.
                    startLoadTask()
                }
        }
    }

    /**
     * Starts at most one task. The chain continues from loadKuiklyCode's result callback, which
     * calls back into this method.
     */
    private fun startLoadTask() {
        if (waitingOnLoadConfig.isNotEmpty()) {
            val task = waitingOnLoadConfig.removeAt(0)
            KTLog.d(TAG, "[startLoadTask], pageName=${task.pageName}")
            loadKuiklyCode(task)
        }
    }

    fun loadKuiklyCodeDir(
        context: Context?, pageName: String, pageData: JSONObject,
        codeHotReloadIp: String?,
        mode: KuiklyRenderCoreExecuteMode,
        callback: ((code: Int, pageInfo: FetchCodeTask, apkLocalPath: String?, assetsPath: String?) -> Unit)?
    ) {
        val pageInfo = FetchCodeTask(
            WeakReference(context),
            pageName,
            pageData,
            codeHotReloadIp
        )
        pageInfo.mode = mode
        pageInfo.callback = callback
        KTLog.d(TAG, "[loadKuiklyCodeDir]push page:${pageInfo.pageName}")
        loadKuiklyCodeDir(pageInfo)
    }

    /**
     * Queues a placeholder page in DEX mode with an empty hot-reload address. This triggers the
     * config pull and a fetcher run ahead of any real page; the callback only logs.
     */
    fun preloadRes(context: Context?) {
        KTLog.d(TAG, "[preloadRes]start")
        loadKuiklyCodeDir(
            context, "#FAKE_PAGE", JSONObject(), "",
            KuiklyRenderCoreExecuteMode.DEX, callback = { _, _, _, _ ->
                KTLog.d(TAG, "[preloadRes]end")
            }
        )
    }

    /**
     * Before the config is done, the task is queued and a pull is requested, which is a no-op if
     * one is already in flight. After that, the task is queued and started only when the fetcher
     * reports it is not running. If codeFetcher is null, null == false is false, so the task just
     * waits in the queue.
     */
    private fun loadKuiklyCodeDir(pageInfo: FetchCodeTask) {
        if (!hasPullConfigDone) {
            KTLog.d(TAG, "[loadKuiklyCodeDir]config not load, push to waiting:${pageInfo.pageName}")
            waitingOnLoadConfig.add(pageInfo)
            pullKuiklyGlobalConfig()
        } else {
            KTLog.d(
                TAG,
                "[loadKuiklyCodeDir]config has load, push to waiting:${pageInfo.pageName}"
            )
            waitingOnLoadConfig.add(pageInfo)
            if (codeFetcher?.isRunning == false) {
                startLoadTask()
            }
        }
        return
    }

}
