/*
 * Defines the base for a code fetcher. Subclasses implement loadKuiklyCodeDir, which reports a
 * result code and two paths through OnCallback, and onDestroy. The companion holds the result
 * codes: success is 0, pending background download is 1, and failures are negative. It also holds
 * preference keys and a code-to-message mapping. Callers assign config and httpDownloader, and
 * CodeFetcherHelper reads isRunning to decide whether to start its next queued task.
 */
package com.tencent.tmes.tkuikly.repository

import android.content.Context

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.tmes.tkuikly.utils.KSPUtils
import com.tencent.tmes.tkuikly.utils.KTLog

abstract class ICodeFetcher {
    companion object {
        const val TAG = "ICodeFetcher"

        /** 没有找到更新 */
        const val RESULT_CODE_NOT_FOUND = -1

        /** 配置不合法 */
        const val RESULT_CODE_CONFIG_INVALID = -2

        /** 重复更新 */
        const val RESULT_CODE_DUPLICATE_UPDATE = -3

        /** 正在后台更新 */
        const val RESULT_CODE_BACKGROUND_DOWNLOADING = -4

        /** 更新的版本和正在使用的一致 */
        const val RESULT_CODE_SAME_TO_ASSETS = -5

        /** 解压失败 */
        const val RESULT_CODE_UNZIP_FAIL = -6

        /** 下载失败 */
        const val RESULT_CODE_DOWNLOAD_FAIL = -7

        /** MD5校验失败 */
        const val RESULT_CODE_CHECK_MD5_FAIL = -8

        /** 成功 */
        const val RESULT_CODE_SUC = 0

        /** 后台开始下载 */
        const val RESULT_CODE_PENDING = 1

        /** 当前资源包区域 */
        const val KEY_LATEST_ROOT_DIR = "kuikly_latest_root_dir"

        /** 用来判断是不是需要更新 */
        const val KEY_PREVIOUS_REMOTE_PATH = "kuikly_previous_remote_path"

        /** 将要准备启动的路径 */
        const val KEY_NEXT_PATH = "kuikly_next_path"


        const val KEY_ASSETS_MD5 = "kuikly_assets_md5"

        /**
         * Gives a short English label for logging. Any code outside the listed set, for example 2
         * or -9, maps to "unknown".
         */
        fun getErrMsgByCode(code: Int): String {
            return when (code) {
                RESULT_CODE_CHECK_MD5_FAIL -> "md5Check failed"
                RESULT_CODE_DOWNLOAD_FAIL -> "download fail"
                RESULT_CODE_UNZIP_FAIL -> "unzip failed"
                RESULT_CODE_SAME_TO_ASSETS -> "same to assets"
                RESULT_CODE_DUPLICATE_UPDATE -> "duplicate download"
                RESULT_CODE_BACKGROUND_DOWNLOADING -> "background downloading"
                RESULT_CODE_CONFIG_INVALID -> "invalid config"
                RESULT_CODE_NOT_FOUND -> "apk not found"
                RESULT_CODE_SUC -> "success"
                RESULT_CODE_PENDING -> "pending download"
                else -> "unknown"
            }
        }

        /**
         * Reads the latest resource root stored under KEY_LATEST_ROOT_DIR through KSPUtils,
         * passing an empty string as the default.
         */
        fun getCurrentResourcePath(context: Context): String? {
            return KSPUtils.getString(context, KEY_LATEST_ROOT_DIR, "")
        }
    }

    /**
     * The setter logs every assignment, including null, using KuiklyBundleCfg.toString.
     */
    var config: KuiklyBundleCfg? = null
        set(value) {
            field = value
            KTLog.d(TAG, "setConfig: $config")
        }

    /** 是否正在拷贝或者解压文件 */
    @Volatile
    var isRunning: Boolean = false

    /**
     * Supplied by the embedding app; the base class itself never calls it.
     */
    var httpDownloader: HttpDownloader? = null


    /**
     * resultCode takes one of the RESULT_CODE_* values above.
     */
    interface OnCallback {
        fun onResult(resultCode: Int, apkLocalPath: String?, assetsPath: String?)
    }

    /**
     * 业务自己提供http下载能力
     */
    interface HttpDownloader {
        fun download(
            url: String?,
            callback: DownloadCallback?
        )
    }

    /**
     * code and msg describe the download outcome, and taskInfo carries the file details when
     * present.
     */
    interface DownloadCallback {
        fun onResult(code: Int, msg: String?, taskInfo: DownloadTask?)
    }
    /**
     * All three fields are nullable strings with no defaults, so readers must handle null for
     * each.
     */
    class DownloadTask{
        var taskState: String? = null
        var taskFilePath: String? = null
        var taskMd5: String? = null
    }

    /**
     * Implementations report through callback, and CodeFetcherHelper only advances its queue on a
     * non-pending code.
     */
    abstract fun loadKuiklyCodeDir(mode: KuiklyRenderCoreExecuteMode, pageName: String, callback: OnCallback)

    abstract fun onDestroy()
}
