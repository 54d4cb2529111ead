/*
 * Finds, on a worker thread, the directory that holds a page's Kuikly Dex bundle, then reports the
 * page's .apk path and assets path back on the UI thread. loadDexCodeDir tries its sources in a
 * fixed order: a local debug zip, the directory already chosen in memory, the packaged assets zip
 * when the remote config md5 matches it, a remote directory saved in preferences by an earlier
 * run, and finally the assets zip. After that it may download the remote bundle in the background,
 * and a successful download only records its path for the next resolution. currentWorkDir, several
 * SharedPreferences keys and the timing fields are shared by these steps, and every choice of
 * directory saves the root dir and posts an update event.
 */
package com.tencent.tmes.tkuikly.repository

import android.content.Context
import android.widget.Toast

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.tmes.tkuikly.common.TMESConstants
import com.tencent.tmes.tkuikly.common.TMESKReportEvent
import com.tencent.tmes.tkuikly.common.TMESKuiklyBundleUpdateEvent
import com.tencent.tmes.tkuikly.utils.KByteConvert
import com.tencent.tmes.tkuikly.utils.KFileUtils
import com.tencent.tmes.tkuikly.utils.KMainTools
import com.tencent.tmes.tkuikly.utils.KNotify
import com.tencent.tmes.tkuikly.utils.KSPUtils
import com.tencent.tmes.tkuikly.utils.KTLog
import com.tencent.tmes.tkuikly.utils.KThreadPoolManager

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Keeps per-instance state: once currentWorkDir is set to a non-empty directory, later loads on
 * the same instance reuse it without touching assets, preferences or the network.
 */
class TMESKCodeFetcherLegacy(private val context: Context) : ICodeFetcher() {
    companion object {
        const val TAG = "TMESKCodeFetcherLegacy"
    }

    /**
     * 当前使用的kuikly bundle资源目录
     */
    private var currentWorkDir: File? = null
    /**
     * The zip read only when the debug flag is set; it is extracted into debugDir.
     */
    private val localDebugFile = File(context.getExternalFilesDir(null), "TMES/kuikly/debug/kuikly_dynamic.zip")
    /**
     * Read once in init; isLocalUnzip becomes true after the first successful debug extraction, so
     * later loads on this instance skip re-extracting.
     */
    private var isLocalDebug: Boolean = false
    private var isLocalUnzip = false

    // 自动下载检查相关
    private var isRemoteChecked = false

    /**
     * Millisecond timestamps set during downloadAndDecompressKuiklyBundle and sent by
     * reportBundleUpdate; they stay 0 until a download runs, and the unzip pair keeps the values
     * of the last successful download.
     */
    private var downloadStartTime = 0L
    private var downloadEndTime = 0L
    private var unzipStartTime = 0L
    private var unzipEndTime = 0L


    /**
     * 本地调试资源目录
     */
    private var debugDir = File(context.filesDir, "TMES/kuikly/debug/")

    /**
     * 线上本地资源目录
     */
    private var localDir = File(context.filesDir, "TMES/kuikly/local/")

    /**
     * 线上远程资源目录
     */
    private var remoteDir = File(context.filesDir, "TMES/kuikly/remote/")

    /**
     * 临时资源目录
     */
    private var tmpDir = File(context.cacheDir, "TMES/kuikly/tmp/")

    /**
     * Path of the bundled zip inside the APK assets, opened by unzipFromAssets.
     */
    private val assetsFileName = "TMES/kuikly/kuikly_dynamic.zip"

    /**
     * If reading the preference throws, isLocalDebug stays false and the normal sources are used.
     */
    init {
        try {
            isLocalDebug = context.getSharedPreferences(
                "demo_live_file",
                Context.MODE_MULTI_PROCESS
            ).getBoolean("kuikly_local_debug", false)
        } catch (e: Exception) {
            KTLog.e(TAG, e.localizedMessage)
        }
    }

    override fun onDestroy() {
    }

    /**
     * Returns at once; the chosen method runs on the pool thread and reports through doCallback,
     * which posts to the main thread.
     */
    override fun loadKuiklyCodeDir(
        mode: KuiklyRenderCoreExecuteMode,
        pageName: String,
        callback: OnCallback
    ) {
        KThreadPoolManager.getInstance().executeRunnable {
            when (mode) {
                KuiklyRenderCoreExecuteMode.DEX -> loadDexCodeDir(pageName, callback)
                KuiklyRenderCoreExecuteMode.JS -> loadJsCodeDir(pageName, callback)
                else -> loadJvmCodeDir(pageName, callback)
            }
        }
    }

    /**
     * 加载kuikly的 Dex版bundle代码
     */
    @Synchronized
    private fun loadDexCodeDir(pageName: String, callback: OnCallback) {
        // @Synchronized makes loads running on pool threads take turns, so their checks and writes
        // of currentWorkDir and the preference keys do not interleave.
        KTLog.d(TAG, "fetchDexContextCode, start:  pageName:$pageName")


        // 检查本地调试文件
        if (tryLocalDebug( pageName, callback)) return

        // 如果工作目录已缓存，直接使用
        if (tryMemoryCache( pageName, callback))
            return

        // The memory cache is checked first, so after the first resolution a changed config md5
        // has no effect until a new instance is created.
        if (tryAssets( pageName, callback))
            return

        // Reached only when debug, memory and assets all declined; unlike the earlier returns,
        // this path goes on to checkRemoteUpdate whether the saved remote dir or the assets
        // fallback was used.
        if (!tryRemoteAndDeleteExpired( pageName, callback))
        // 如果 NEXT_PATH 不存在，则使用默认路径
            forceAssets( pageName, callback)

        // 检查远程更新（异步下载并解压）
        checkRemoteUpdate { i, file ->
            KTLog.d(
                TAG,
                "fetchDexContextCode, 检查远程更新done， code:$i, dir:${file?.absolutePath}"
            )
        }
    }

    /**
     * 尝试使用本地调试Bundle
     */
    private fun tryLocalDebug(pageName: String, callback: OnCallback): Boolean {
        // When debug is on this always returns true, even if extraction fails; doCallback then
        // gets null and reports code -1.
        if (isLocalDebug) {
            KTLog.d(TAG, "fetchDexContextCode, unzipFromLocalDebug ")
            // Clearing the path keys and the assets md5 makes a later non-debug run ignore earlier
            // remote choices and extract the assets again.
            unzipFromLocalDebug { state, _ ->
                KSPUtils.saveString(context, "kuikly_previous_remote_path", "")
                KSPUtils.saveString(context, "kuikly_next_path", "")
                KSPUtils.saveString(context, "kuikly_assets_md5", "")
                notifyWorkDirChanged(if (state) debugDir else null)
                doCallback(if (state) debugDir else null, pageName, callback)
            }
            return true
        }
        return false
    }


    /**
     * 尝试使用内存中已缓存的工作目录
     */
    private fun tryMemoryCache( pageName: String, callback: OnCallback): Boolean {
        // isDirExists also needs a non-empty listing, so a cached dir that was deleted or emptied
        // falls through to the other sources.
        val workDir = currentWorkDir
        if (workDir != null && isDirExists(workDir)) {
            KTLog.d(
                TAG,
                "fetchDexContextCode, currentWorkDir已初始化，currentWorkDir：$currentWorkDir"
            )
            doCallback(workDir, pageName, callback)
            return true
        }
        return false
    }

    /**
     * 使用 Assets 资源（远程配置与Assets一致时）
     */
    private fun tryAssets(pageName: String, callback: OnCallback): Boolean {
        // With no config, the md5 comparison is false and this step declines.
        if (TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5.equals(config?.md5, true)) {
            KTLog.d(TAG, "fetchDexContextCode, 无remote，使用Assets资源")
            forceAssets(pageName, callback)
            return true
        }
        return false
    }

    /**
     * 尝试使用SP中保存的 NEXT_PATH，成功后删除过期的远程包
     */
    private fun tryRemoteAndDeleteExpired(
        pageName: String,
        callback: OnCallback
    ): Boolean {
        val nextPath: String = KSPUtils.getString(context, "kuikly_next_path")

        KTLog.d(TAG, "fetchDexContextCode, NEXT_PATH from sp:$nextPath")
        // kuikly_next_path is written by checkRemoteUpdate after a verified download; a blank
        // value, or a dir that is missing or empty, makes this return false so the caller falls
        // back to assets.
        if (nextPath.isNotBlank() && isDirExists(File(nextPath))) {
            KTLog.d(TAG, "fetchDexContextCode, currentWorkDir:$nextPath")
            currentWorkDir = File(nextPath)
            notifyWorkDirChanged( currentWorkDir)
            doCallback(currentWorkDir, pageName, callback)
            // 删除过期的远程包
            deleteExpiredBundleIfNeeded( )
            return true
        } else {
            return false
        }
    }

    /**
     * 强制使用 Assets 资源
     */
    private fun forceAssets( pageName: String, callback: OnCallback) {
        // 第一次安装或者无remote bundle，使用本地Assets资源
        KTLog.d(TAG, "fetchDexContextCode, 使用Assets资源")
        // On failure currentWorkDir becomes null, so doCallback reports -1 and the next load does
        // not hit the memory cache.
        unzipFromAssets { state, _ ->
            currentWorkDir = if (state) {
                localDir
            } else {
                null
            }
            KTLog.d(TAG, "fetchDexContextCode, currentWorkDir:${currentWorkDir.toString()}")
            notifyWorkDirChanged( currentWorkDir)
            doCallback(currentWorkDir, pageName, callback)
        }
    }

    /**
     * 从本地调试zip包解压资源到调试目录
     */
    private fun unzipFromLocalDebug(callback: (state: Boolean, msg: String) -> Unit) {
        // The zip is extracted at most once per instance; a changed debug zip is not picked up
        // until a new instance is created.
        if (isLocalUnzip) {
            callback(true, "")
            return
        }
        // unzipInputStream calls its callback before returning, so tips already shows the success
        // text when the toast is posted; when the zip is missing or extraction fails the warning
        // toast is shown instead, and an exception skips the toast.
        var tips = "警告：Kuikly本地调试，但是zip包不存在"
        try {
            if (localDebugFile.exists()) {
                unzipInputStream(FileInputStream(localDebugFile), debugDir) { state, _ ->
                    if (state) {
                        isLocalUnzip = true
                        tips = "提示：正在使用Kuikly本地调试"
                        callback(true, "")
                    } else {
                        callback(false, "unzip failed")
                    }
                }
            } else {
                callback(false, "$this not found")
            }
            KMainTools.getInstance().post {
                Toast.makeText(context, tips, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            KTLog.e(TAG, e.localizedMessage)
            callback(false, e.message ?: "")
        }
    }

    /**
     * 从Assets中解压资源到本地目录
     */
    private fun unzipFromAssets(callback: (state: Boolean, msg: String) -> Unit) {
        val assetBundleMd5: String = KSPUtils.getString(context, "kuikly_assets_md5")
        // The saved md5 is stored uppercase while the constant may not be, so the comparison
        // ignores case; both a matching md5 and a non-empty localDir are needed to skip
        // extraction.
        if (TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5.equals(
                assetBundleMd5,
                true
            ) && isDirExists(localDir)
        ) {
            KTLog.d(TAG, "unzipFromAssets, assets资源与localDir一致，无需重复解压")
            callback(true, "")
        } else {
            try {
                // The md5 is saved only after a successful extraction, so a failed or interrupted
                // one is retried on the next load.
                val assetsZipMd5 = TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5.uppercase()
                KTLog.d(TAG, "unzipFromAssets, 解压第1步：计算MD5=$assetsZipMd5")

                unzipInputStream(this.context.assets.open(assetsFileName), localDir) { state, msg ->
                    if (state) {
                        KTLog.d(TAG, "unzipFromAssets, 解压第2步：解压成功，保存MD5：$assetsZipMd5")
                        KSPUtils.saveString(context, "kuikly_assets_md5", assetsZipMd5)
                    }
                    callback(state, msg)
                }
            } catch (e: java.lang.Exception) {
                KTLog.e(TAG, e.localizedMessage)
                callback(false, e.message ?: "")
            }
        }
    }

    /**
     * 检查远程下载资源
     */
    private fun checkRemoteUpdate(callback: ((code: Int, dir: File?) -> Unit)? = null) {
        // Code -2 means an invalid config, -3 means the check already ran on this instance, 0
        // means the target dir already exists, and -1 is sent before a download starts.
        if (config != null && config?.isValid == false) {
            KTLog.d(TAG, "checkRemoteUpdate 配置为空，直接跳过。config: $config")
            callback?.invoke(-2, null)
            return
        }
        // Set only on success or when the dir already exists, so a failed download is retried on
        // the next load.
        if (isRemoteChecked) {
            KTLog.d(TAG, "checkRemoteUpdate 非首次执行，直接跳过。")
            callback?.invoke(-3, null)
            return
        }
        // Named by the uppercase config md5, as the download target is, so a bundle downloaded
        // earlier is found here without downloading it again.
        val dir = File(remoteDir, config?.md5?.uppercase() ?: "")
        if (isDirExists(dir)) {
            isRemoteChecked = true
            KTLog.d(TAG, "checkRemoteUpdate 目录已存在 dir:$dir")
            callback?.invoke(0, dir)
            return
        }

        KTLog.d(TAG, "checkRemoteUpdate 目录不存在，即将开始静默下载")
        callback?.invoke(-1, dir) // 通知下载中
        downloadAndDecompressKuiklyBundle { code: Int, dir: File? ->
            if (code == 0 && dir != null) {
                KTLog.d(TAG, "checkRemoteUpdate 下载解压完成，下次进入电视台生效, dir:$dir")
                isRemoteChecked = true
                // 记录下次使用的路径
                KSPUtils.saveString(context, "kuikly_next_path", dir.absolutePath)
                // The assets dir is never recorded as the previous remote path, so
                // deleteExpiredBundleIfNeeded cannot delete it. Example: current remote/AAA, new
                // remote/BBB gives next path BBB and previous AAA; the next load uses BBB and may
                // delete AAA.
                if (localDir.absolutePath != currentWorkDir?.absolutePath) {
                    KSPUtils.saveString(
                        context,
                        "kuikly_previous_remote_path",
                        currentWorkDir?.absolutePath ?: ""
                    )
                }
            }
        }
    }

    /**
     * 判断目录是否存在
     */
    private fun isDirExists(dir: File?): Boolean {
        // A path that is a file, or an empty directory, counts as absent because listFiles returns
        // null or an empty array.
        return (dir != null && dir.exists() && !dir.listFiles().isNullOrEmpty())
    }

    /**
     * Called only after a saved next path was used, and deletes the recorded previous dir only
     * when config.autoDeleteOld is true, then clears the key.
     */
    private fun deleteExpiredBundleIfNeeded() {
        val previousRemotePath = KSPUtils.getString(context, "kuikly_previous_remote_path")
        KTLog.d(
            TAG,
            "deleteOutOfDateBundle, path: $previousRemotePath autoDeleteOld=${config?.autoDeleteOld}"
        )
        if (config?.autoDeleteOld == true) {
            KFileUtils.deleteFile(previousRemotePath ?: "")
            KSPUtils.saveString(context, "kuikly_previous_remote_path", "")
        }
    }

    private fun downloadAndDecompressKuiklyBundle(callback: (code: Int, dir: File?) -> Unit) {
        val url = config?.url
        // -2 for a missing URL and -5 when the remote md5 equals the saved assets md5; both end
        // checkRemoteUpdate without setting isRemoteChecked.
        if (url.isNullOrBlank()) {
            KTLog.d(TAG, "download 跳过,url为空，config=${config}")
            callback(-2, null)
            return
        }
        val assetZipMd5 = KSPUtils.getString(context, "kuikly_assets_md5")
        if (config?.md5?.equals(assetZipMd5, true) == true) {
            KTLog.d(TAG, "download 跳过，远程配置与assets一致， config=$config")
            callback(-5, null)
            return
        }

        KTLog.d(TAG, "download 开始下载，config=$config")
        reportUpdateStart()

        downloadStartTime = System.currentTimeMillis()

        httpDownloader?.download(
            config?.url,
            object : DownloadCallback {
                override fun onResult(code: Int, msg: String?, taskInfo: DownloadTask?) {
                    downloadEndTime = System.currentTimeMillis()

                    // The downloader's md5 is compared with the config md5 ignoring case; a
                    // missing task md5 does not match a non-null config md5.
                    val md5Check = taskInfo?.taskMd5.equals(config?.md5, true)
                    if (code == 0 && md5Check) {
                        unzipStartTime = System.currentTimeMillis()
                        // 生成kuikly资源的保存绝对路径
                        val targetDir = File(remoteDir, config?.md5?.uppercase() ?: "")

                        // Despite its name, lastModifiedTime holds the path of the downloaded
                        // file.
                        val lastModifiedTime = taskInfo?.taskFilePath ?: ""

                        // 调用zip解压
                        val ret = KByteConvert.decompressZip(File(lastModifiedTime), targetDir)
                        unzipEndTime = System.currentTimeMillis()

                        // Reported codes: "0" success, "3" unzip failed, "2" download ok but md5
                        // mismatch, "1" any other download failure.
                        if (ret) {
                            KTLog.d(
                                TAG,
                                "下载并解压成功：unzip from ${taskInfo?.taskFilePath} to ${targetDir.absolutePath}"
                            )
                            callback(0, targetDir)
                            reportBundleUpdate("0", "update success")
                        } else {
                            KTLog.d(
                                TAG,
                                "下载成功，解压失败：unzip from ${taskInfo?.taskFilePath} to ${targetDir.absolutePath}"
                            )
                            callback(-1, null)
                            reportBundleUpdate("3", "unzip failed:${KByteConvert.decompressZipErrorMsg}")
                        }
                    } else {
                        KTLog.d(
                            TAG,
                            "下载失败：code=$code, msg=$msg, md5check:$md5Check task=$taskInfo"
                        )
                        callback(-1, null)
                        if (code == 0 && !md5Check) {
                            reportBundleUpdate("2", "md5Check failed")
                        } else {
                            reportBundleUpdate("1", msg ?: "download failed")
                        }
                    }
                }
            })
    }

    /**
     * Code is 0 only when <pageName>.apk exists in workDir; both paths are filled whenever workDir
     * is non-null. Example: workDir .../kuikly/local and page "home" give dexPath
     * .../local/home.apk and resPath .../local/assets.
     */
    private fun doCallback(workDir: File?, pageName: String, callback: OnCallback) {
        val activityDexName = pageName
        var code = -1
        var dexPath = ""
        var resPath = ""
        if (workDir != null) {
            val file = File(workDir, "$activityDexName.apk")
            code = if (file.exists()) {
                0
            } else {
                -1
            }
            dexPath = file.absolutePath
            resPath = workDir.absolutePath + "/assets"
        }
        // The report is sent on the calling thread before the result is posted to the main thread.
        reportOpenPage(activityDexName, code, workDir)
        KMainTools.getInstance().post {
            // run working on the ui thread
            if (code == 0) {
                callback.onResult(code, dexPath, resPath)
            } else {
                callback.onResult(code, dexPath, resPath)
            }
        }
    }

    private fun unzipInputStream(
        inputStream: InputStream?, targetDir: File, callback: (Boolean, String) -> Unit
    ) {
        // One fixed temp file in the cache dir is overwritten on each call and deleted after
        // decompression, but it is left in place when the copy fails.
        val tempSDZipFile = File(tmpDir, "tmp.zip" + ".tmp")
        KFileUtils.createFile(tempSDZipFile.absolutePath)

        val out = FileOutputStream(tempSDZipFile, false)
        if (KFileUtils.copyStream(inputStream, out)) {
            val ret = KByteConvert.decompressZip(tempSDZipFile, targetDir)
            KFileUtils.deleteFile(tempSDZipFile.absolutePath)
            if (ret) {
                callback(true, "success")
            } else {
                callback(false, "unzip failed")
            }
        } else {
            KTLog.d(TAG, "unzipAssetsKuiklyBundle, 复制kuikly_dynamic.zip到SD卡时发生错误")
            callback(false, "copy zip failed")
        }
    }


    /**
     * Sends the target md5, the md5 in use, the start time and a constant "0".
     */
    private fun reportUpdateStart() {
        KNotify.send(TMESKReportEvent(
            "KuiklyStartUpdate", arrayOf(
                config?.md5 ?: "",
                this.getCurrentMd5(),
                System.currentTimeMillis().toString(),
                "0",
            )
        ))
    }

    private fun reportBundleUpdate(code: String, msg: String) {
        KNotify.send(
            TMESKReportEvent(
                "KuiklyUpdate", arrayOf(
                    code,
                    msg,
                    config?.md5 ?: "",
                    this.getCurrentMd5(),
                    downloadStartTime.toString(),
                    downloadEndTime.toString(),
                    unzipStartTime.toString(),
                    unzipEndTime.toString(),
                    "0"
                )
            )
        )
    }

    /**
     * rtype is "1" for the assets dir, empty for the debug dir, "2" for any other dir and "3" when
     * the page failed; a failure also takes its message from getErrMsgByCode.
     */
    private fun reportOpenPage(pageName: String, errorCode: Int, workDir: File?) {
        var rtype = "3"
        var msg = ICodeFetcher.getErrMsgByCode(errorCode)

        if (errorCode == 0) {
            val absolutePath = workDir?.absolutePath
            rtype = if (absolutePath == localDir.absolutePath) {
                "1"
            } else if (absolutePath == debugDir.absolutePath) {
                ""
            } else {
                "2"
            }
            msg = "success"
        }
        KNotify.send(
            TMESKReportEvent(
                "OpenKuiklyPage", arrayOf(
                    pageName,
                    rtype,
                    msg,
                    this.getCurrentMd5()
                )
            )
        )
    }

    /**
     * For localDir the assets md5 constant is returned; for a remote dir its name, which is the
     * uppercase md5. With no current dir, the last segment of getCurrentResourcePath is used, or
     * the assets md5 when that path is blank.
     */
    private fun getCurrentMd5(): String {
        return if (currentWorkDir != null) {
            if (currentWorkDir?.absolutePath == localDir.absolutePath) TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5
            else currentWorkDir?.name ?: ""
        } else {
            val currentResourcePath = getCurrentResourcePath(context)
            if (currentResourcePath.isNullOrBlank()) TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5
            else File(currentResourcePath).name
        }
    }

    /**
     * Stores the chosen root path, or an empty string when it is null, before the event is sent.
     */
    private fun notifyWorkDirChanged(workDir: File?) {
        KSPUtils.saveString(context, "kuikly_latest_root_dir", workDir?.absolutePath ?: "")
        KNotify.send(TMESKuiklyBundleUpdateEvent())
    }

    private fun loadJsCodeDir(pageName: String, callback: OnCallback) {
    }

    private fun loadJvmCodeDir(pageName: String, callback: OnCallback) {
    }
}
