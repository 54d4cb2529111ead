/*
 * Decides which unpacked bundle directory a page loads from, and keeps remote bundles up to date.
 * A DEX load request runs on the thread pool and tries these sources in order: a local debug zip,
 * the directory already in use, the assets zip when its md5 matches the config, and a cached
 * remote directory recorded in shared preferences. If none of these works, it falls back to assets
 * or waits for a download. Downloads are md5-checked, unpacked into a remote directory named by
 * the uppercased md5, and recorded in preferences, so a later load picks them up and deletes the
 * bundle they replace. Results reach the caller through doCallback, while currentWorkDir and
 * several flags carry state between calls.
 */
package com.tencent.tmes.tkuikly.repository

import android.content.Context
import android.text.TextUtils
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
 * All state lives in this instance, so flags such as isRemoteChecked and isLocalUnzip last only as
 * long as this fetcher does.
 */
class TMESKCodeFetcher constructor(private val context: Context) : ICodeFetcher() {

    companion object {
        // 伪造的pageName，doCallback时不上报页面打开
        const val FAKE_PAGE = "#FAKE_PAGE"
        const val TAG = "ResourceLoader"
    }

    // 远程动态化包运行目录 xxx/kuikly/remote/md5
    private var remoteDir = File(context.filesDir, "TMES/kuikly/remote/")

    // assets解压目录 xxx/kuikly/local/
    private var localDir = File(context.filesDir, "TMES/kuikly/local/")

    // 本地调试解压目录 xxx/kuikly/debug/
    private var debugDir = File(context.filesDir, "TMES/kuikly/debug/")

    // 临时目录 xxx/kuikly/tmp/
    private var tmpDir: File = File(context.cacheDir, "TMES/kuikly/tmp/")

    /**
     * Read only when the kuikly_local_debug preference was true at construction.
     */
    private val localDebugFile =
        File(context.getExternalFilesDir(null), "TMES/kuikly/debug/kuikly_dynamic.zip")

    /**
     * Path inside the APK assets, opened by unzipFromAssets.
     */
    private val assetsFileName = "TMES/kuikly/kuikly_dynamic.zip"

    /**
     * Directory of the bundle being served. It is set by forceAssets,
     * tryCachedRemoteAndDeleteExpired and the forced-download callback, and stays null until one
     * of them succeeds.
     */
    private var currentWorkDir: File? = null
    /**
     * Set only after a successful download and unpack. After that, checkRemoteUpdate returns -3
     * for the rest of this instance's life.
     */
    private var isRemoteChecked = false
    /**
     * Remembers that the debug zip was already unpacked, so later debug loads skip the copy and
     * unzip.
     */
    private var isLocalUnzip = false
    private var isLocalDebug = false
    /**
     * Epoch-millisecond timestamps shared with reportBundleUpdate; 0 means not yet set in this
     * instance.
     */
    private var downloadStartTime = 0L
    private var downloadEndTime = 0L
    private var unzipStartTime = 0L
    private var unzipEndTime = 0L

    /**
     * Debug mode is decided once, at construction. If reading preferences throws, the error is
     * logged and debug mode stays off.
     */
    init {
        try {
            val defSP = context.getSharedPreferences("demo_live_file", Context.MODE_MULTI_PROCESS)
            isLocalDebug = defSP.getBoolean("kuikly_local_debug", false)
        } catch (e: Exception) {
            KTLog.e(TAG, e.localizedMessage)
        }
    }

    /**
     * Compared exactly with DownloadTask.taskState; any other state is treated as a failed
     * download and gives -7.
     */
    val TASK_STATE_COMPLETED = "Completed"

    /**
     * Downloads the configured bundle and, on success, updates two preference paths used by later
     * loads: kuikly_previous_remote_path receives the bundle being replaced and kuikly_next_path
     * the new directory. Codes passed to function are -2 for an invalid config, -3 when already
     * done, and otherwise whatever downloadAndDecompressKuiklyBundle reports.
     */
    private fun checkRemoteUpdate(function: ((Int, File?) -> Unit)? = null) {
        if (config?.isValid == false) {
            KTLog.d(TAG, "[checkRemoteUpdate] config is invalid: $config")
            function?.invoke(-2, null)
            return
        }

        if (isRemoteChecked) {
            KTLog.d(TAG, "[checkRemoteUpdate] duplicate run, return")
            function?.invoke(-3, null)
            return
        }

        // 下载前先删掉已有的同名目录
        val targetFile = File(remoteDir, config?.md5 ?: "")
        // The blank check matters because File(remoteDir, "") is the remote root itself, which
        // would otherwise be deleted with every bundle in it.
        if (!config?.md5.isNullOrBlank() && isDirExists(targetFile)) {
            KFileUtils.deleteFile(targetFile.absolutePath)
        }

        // Only this log line differs; forced and silent downloads take the same path below.
        if (config?.isForce != 1) {
            KTLog.d(TAG, "[checkRemoteUpdate] silence download")
        }

        downloadAndDecompressKuiklyBundle { code, workDir ->
            if (code == 0 && workDir != null) {
                isRemoteChecked = true

                // In silent mode the bundle being replaced is the one served now, or an empty
                // string if there is none.
                val workDirOrEmpty = if (config?.isForce != 1) {
                    currentWorkDir?.absolutePath ?: ""
                } else {
                    // 如果是强制更新，那么从上一次保存的路径中获取上次的路径
                    KSPUtils.getString(context, "kuikly_next_path", "")
                }
                // When workDirOrEmpty is empty, as in a silent update with no current directory,
                // an empty string is saved, and deleteExpiredBundleIfNeeded later skips it.
                if (localDir.absolutePath != workDirOrEmpty) {
                    // 之前使用assets中的包则不保存
                    KTLog.d(
                        TAG,
                        "[checkRemoteUpdate] set KV, KEY_PREVIOUS_REMOTE_PATH=${workDirOrEmpty}, del this path at next openTV"
                    )
                    KSPUtils.saveString(context, "kuikly_previous_remote_path", workDirOrEmpty)
                }

                KTLog.d(TAG, "[checkRemoteUpdate] download and unzip success, set KV:KEY_NEXT_PATH=${workDir}")
                // The next load through tryCachedRemoteAndDeleteExpired adopts this directory.
                KSPUtils.saveString(context, "kuikly_next_path", workDir.absolutePath)
            }

            function?.invoke(code, workDir)
        }
    }

    /**
     * Runs after a cached remote bundle is adopted. It deletes the directory recorded as replaced,
     * then clears the key so the deletion happens only once. When autoDeleteOld is false or null,
     * the old bundle stays on disk and the key is kept.
     */
    private fun deleteExpiredBundleIfNeeded() {
        val toDeletePath = KSPUtils.getString(context, "kuikly_previous_remote_path")
        // 根据配置来判断是否需要删除上一个产物
        KTLog.d(TAG, "[deleteExpiredBundleIfNeeded], autoDeleteOld=${config?.autoDeleteOld}")
        if (config?.autoDeleteOld == true) {
            if (!toDeletePath.isNullOrBlank()) {
                KTLog.d(TAG, "[deleteExpiredBundleIfNeeded],del -> path: $toDeletePath")
                KFileUtils.deleteFile(toDeletePath)
                KSPUtils.saveString(context, "kuikly_previous_remote_path", "")
            }
        }
    }

    /**
     * Builds the page path as dir/pageName.apk and the assets path as dir/assets; for example, dir
     * remote/ABC and page home give remote/ABC/home.apk and remote/ABC/assets. The code is defCode
     * when given; otherwise it is 0 if the apk exists and -1 if it does not or if dir is null, in
     * which case both paths are empty.
     */
    private fun doCallback(
        dir: File?, pageName: String, callback: OnCallback, defCode: Int? = null
    ) {
        val success = dir?.let { File(it, "$pageName.apk").exists() } ?: false
        val code = defCode ?: (if (success) 0 else -1)
        val path = dir?.let { File(it, "$pageName.apk").absolutePath } ?: ""
        val assetsPath = dir?.let { "${it.absolutePath}/assets" } ?: ""
        // defCode 1 is the reply sent before a forced download, so no open-page report is made for
        // it; the later call with the download result does report.
        if (defCode == null || defCode != 1) {
            if (pageName != FAKE_PAGE) {
                reportOpenPage(pageName, code, dir)
            }
        }
        // The callback is posted through KMainTools instead of being invoked on the worker thread
        // that computed the result.
        KMainTools.getInstance().post { callback.onResult(code, path, assetsPath) }
    }

    /**
     * Codes passed to function are -2 for an invalid config, -5 when the config md5 equals the
     * unpacked assets bundle, and 0, -6, -7 or -8 from onDownloadCallBack. When config or its md5
     * is null, no download starts and function is not invoked.
     */
    private fun downloadAndDecompressKuiklyBundle(function: (Int, File?) -> Unit) {
        if (config?.isValid == false) {
            KTLog.d(TAG, "[Remote Resource][download]config is invalid，config=$config")
            function.invoke(-2, null)
            return
        }

        // config.md5跟上次assets的md5相同时不下载
        if (config?.md5?.equals(KSPUtils.getString(context, "kuikly_assets_md5"), true) == true) {
            KTLog.d(TAG, "[Remote Resource][download]config.md5 same to assets, config=$config")
            function.invoke(-5, null)
            return
        }

        KTLog.d(TAG, "[Remote Resource][download]start download new res，config=$config")

        val md5 = config?.md5
        if (md5 != null) {
            reportUpdateStart()
            downloadStartTime = System.currentTimeMillis()
            // md5 is captured before the request, so onDownloadCallBack checks against the value
            // this download started with. The result hops back onto the thread pool before the md5
            // check and unzip run.
            httpDownloader?.download(config?.url, object : DownloadCallback {
                override fun onResult(code: Int, msg: String?, downloadTask: DownloadTask?) {
                    KThreadPoolManager.getInstance()
                        .executeRunnable { onDownloadCallBack(code, msg, downloadTask, md5, function) }
                }
            })
        }
    }

    // 强制使用assets资源
    private fun forceAssets(pageName: String, callback: OnCallback) {
        // The result is served whether or not unzipping succeeds: currentWorkDir becomes localDir
        // on success and null on failure, and doCallback then gives -1 for null.
        KTLog.d(TAG, "forceAssets, unzipFromAssets")
        unzipFromAssets { ok, _ ->
            currentWorkDir = if (ok) localDir else null
            KTLog.w(TAG, "[Local Resource]force use assets resource")
            notifyWorkDirChanged(currentWorkDir)
            doCallback(currentWorkDir, pageName, callback)
        }
    }

    /**
     * Returns the md5 reported for the bundle in use: the assets constant for localDir, otherwise
     * the directory name, because remote bundles are unpacked under their md5. For example,
     * currentWorkDir remote/ABC gives ABC. With no current directory, it falls back to
     * getCurrentResourcePath and treats a blank path as assets.
     */
    private fun getCurrentMd5(): String {
        return if (currentWorkDir != null) {
            if (currentWorkDir!!.absolutePath == localDir.absolutePath) {
                TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5
            } else {
                currentWorkDir!!.name
            }
        } else {
            val previousPath = getCurrentResourcePath(context)
            if (previousPath.isNullOrBlank() || previousPath == localDir.absolutePath) {
                TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5
            } else {
                File(previousPath).name
            }
        }
    }

    /**
     * A directory counts only if it exists and has at least one entry; an empty directory, or one
     * whose listFiles returns null, counts as missing.
     */
    private fun isDirExists(dir: File?): Boolean {
        return dir != null && dir.exists() && dir.listFiles()?.isNotEmpty() == true
    }

    /**
     * Serialises load requests on this instance. In forced mode with no usable cache, the caller
     * first gets code 1 and then the download result. In silent mode, the caller is served at once
     * from cache or assets, while a background download prepares a later load.
     */
    @Synchronized
    private fun loadDexCodeDir(pageName: String, callback: OnCallback) {

        if (config?.isValid == true) {
            if (config?.isForce == 1) {
                KTLog.d(TAG, "start: 【force】request, pageName:$pageName")
            } else {
                KTLog.d(TAG, "start: 【silence】request, pageName:$pageName")
            }
        } else {
            KTLog.w(TAG, "start: 【?】request, config invalid! pageName:$pageName")
        }

        if (tryLocalDebug(pageName, callback)) {
            KTLog.w(TAG, "[Local Resource]local debug:$debugDir")
            isRunning = false
            return
        }

        if (tryCurrentWordDir(pageName, callback)) {
            KTLog.w(TAG, "[Local Resource]use previous resource:${currentWorkDir}")
            isRunning = false
            return
        }

        if (tryAssets(pageName, callback)) {
            KTLog.w(TAG, "[Local Resource]use assets resource, config same to assets")
            isRunning = false
            return
        }

        KTLog.d(TAG, "[Local Resource]no exist resource")

        if (config?.isForce == 1) {
            if (tryCachedRemoteAndDeleteExpired(pageName, callback)) {
                KTLog.w(TAG, "[Remote Resource]same with configured:$currentWorkDir")
                // 配置与远程缓存一致
                isRunning = false
            } else {
                // 远程无缓存
                KTLog.w(TAG, "[Remote Resource] need download new res:${config}")
                doCallback(null, pageName, callback, 1)
                checkRemoteUpdate { code, workDir ->
                    currentWorkDir = if (code == 0 && isDirExists(workDir)) workDir else null
                    KTLog.d(
                        TAG,
                        "[Remote Resource]force download done, code=$code, workDir:${currentWorkDir.toString()}"
                    )
                    notifyWorkDirChanged(currentWorkDir)
                    doCallback(workDir, pageName, callback, code)
                    isRunning = false
                }
            }
        } else {
            if (tryCachedRemoteAndDeleteExpired(pageName, callback)) {
                KTLog.w(TAG, "[Remote Resource]use previous resource:$currentWorkDir")
                // Downloads only when the cached bundle is not the configured one. Names compare
                // ignoring case, so cached ABC with config abc skips the download.
                if (!currentWorkDir?.name.equals(config?.md5, true)) {
                    checkRemoteUpdate { code, saveDir ->
                        KTLog.d(
                            TAG, "[Remote Resource]silence download done，code:$code" +
                                    ", saveDir:${saveDir?.absolutePath}"
                        )
                    }
                }
            } else {
                KTLog.w(TAG, "[Remote Resource]no exist resource")
                KTLog.w(TAG, "[Remote Resource]use assets resource")
                // Assets answer the caller at once, and the download runs afterwards, so the new
                // bundle is used only on a later load.
                forceAssets(pageName, callback)
                checkRemoteUpdate { code, saveDir ->
                    KTLog.d(
                        TAG, "[Remote Resource]silence download done，code:$code" +
                                ", saveDir:${saveDir?.absolutePath}"
                    )
                }
            }
            // In silent mode isRunning is cleared here, while the background download may still be
            // running.
            isRunning = false
        }
    }

    /**
     * 下载结果处理：校验MD5后解压到remote目录
     */
    internal fun onDownloadCallBack(
        code: Int, msg: String?, task: DownloadTask?, md5: String?, function: (Int, File?) -> Unit
    ) {
        KTLog.d(
            TAG,
            "[Remote Resource][download]end，code:$code, msg:$msg downloadTask:$task config=$config"
        )

        downloadEndTime = System.currentTimeMillis()

        // Success needs code 0, a task and the Completed state; anything else reports status 1 and
        // returns -7. The statuses sent are 0 for success, 1 for a failed download, 2 for an md5
        // mismatch and 3 for a failed unzip.
        if (code == 0 && null != task && task.taskState == TASK_STATE_COMPLETED) {
            KTLog.d(TAG, "[Remote Resource][download]download success")
            // 下载成功
            if (task.taskMd5?.equals(md5, true) == true) {
                unzipStartTime = System.currentTimeMillis()
                // 解压
                val saveDir = File(remoteDir, md5!!.uppercase())
                KTLog.d(TAG, "[Remote Resource][download]start unzip file")
                val unzipFlag = KByteConvert.decompressZip(File(task.taskFilePath), saveDir)

                unzipEndTime = System.currentTimeMillis()
                if (unzipFlag) {
                    KTLog.d(
                        TAG, "[Remote Resource][download]unzip success, unzip from " +
                                "${task.taskFilePath} to ${saveDir.absolutePath}"
                    )
                    // 解压成功
                    reportBundleUpdate("0", "update success")
                    function.invoke(0, saveDir)
                } else {
                    KTLog.d(
                        TAG, "[Remote Resource][download]unzip failed, unzip from " +
                                "${task.taskFilePath} to ${saveDir.absolutePath} task=$task"
                    )
                    reportBundleUpdate(
                        "3", "unzip failed:${KByteConvert.decompressZipErrorMsg} $task"
                    )
                    function.invoke(-6, null)
                }
            } else {
                KTLog.d(TAG, "[Remote Resource][download]md5 check failed, $task")
                try {
                    // The downloaded zip is deleted only when the task reported both an md5 and a
                    // file path.
                    if (!TextUtils.isEmpty(task.taskMd5)) {
                        if (!task.taskFilePath.isNullOrBlank()) {
                            File(task.taskFilePath).delete()
                            KTLog.d(
                                TAG, "[Remote Resource][download]md5 check failed, delete zip file"
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    KTLog.e(TAG, e.message)
                }
                reportBundleUpdate("2", "md5Check failed: $task")
                function.invoke(-8, null)
            }
        } else {
            KTLog.d(TAG, "[Remote Resource][download]download failed, code=$code, msg=$msg, $task")
            reportBundleUpdate("1", "$msg $task")
            function.invoke(-7, null)
        }
    }

    /**
     * Stores the directory path, or an empty string for null, then broadcasts an update event.
     * tryCurrentWordDir does not call this, because the served directory does not change there.
     */
    private fun notifyWorkDirChanged(workDir: File?) {
        KSPUtils.saveString(context, "kuikly_latest_root_dir", workDir?.absolutePath ?: "")
        KNotify.send(TMESKuiklyBundleUpdateEvent())
    }

    /**
     * Reuses the directory from an earlier load on this instance. Returns false when it was never
     * set or is now empty.
     */
    private fun tryCurrentWordDir(pageName: String, callback: OnCallback): Boolean {
        val dirExists = isDirExists(currentWorkDir)
        if (dirExists) {
            KTLog.d(TAG, "[Local Resource]tryCurrentWordDir, reuse currentWorkDir:$currentWorkDir")
            doCallback(currentWorkDir, pageName, callback)
        }
        return dirExists
    }

    private fun tryCachedRemoteAndDeleteExpired(pageName: String, callback: OnCallback): Boolean {
        // This local remoteDir shadows the field and holds a full bundle path, not the remote
        // root. Reading it from preferences lets a fresh instance find the last download.
        val remoteDir = KSPUtils.getString(context, "kuikly_next_path")
        var remoteCacheExists = !remoteDir.isNullOrBlank() && isDirExists(File(remoteDir))
        KTLog.d(TAG, "tryCachedRemoteAndDeleteExpired, is config valid: ${config?.isValid}")

        // A forced update accepts the cache only if its directory name equals config.md5,
        // ignoring case. Downloads are saved under the uppercased md5. A normal update accepts
        // whatever bundle is cached.
        if (config?.isValid == true && config?.isForce == 1) {
            remoteCacheExists =
                remoteCacheExists && File(remoteDir!!).name.equals(config?.md5, true)
            KTLog.d(
                TAG,
                "tryCachedRemoteAndDeleteExpired, force upgrade，remote cache exists:$remoteCacheExists dir:$remoteDir"
            )
        } else {
            KTLog.d(
                TAG,
                "tryCachedRemoteAndDeleteExpired, normal upgrade，remote cache exists:$remoteCacheExists dir:$remoteDir"
            )
        }

        // 远程缓存可用，使用远程
        if (remoteCacheExists) {
            KTLog.d(TAG, "tryCachedRemoteAndDeleteExpired, use remote cache")
            currentWorkDir = File(remoteDir)
            notifyWorkDirChanged(currentWorkDir)
            doCallback(currentWorkDir, pageName, callback)
            // 按配置删除之前记录的过期产物
            deleteExpiredBundleIfNeeded()
        }

        return remoteCacheExists
    }

    // 如果assets的md5跟Config相同，使用assets资源
    private fun tryAssets(pageName: String, callback: OnCallback): Boolean {
        // A blank assets md5 never matches, and a null config makes the comparison false.
        if (TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5.isNotBlank() && TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5.equals(
                config?.md5,
                true
            )
        ) {
            KTLog.d(TAG, "[Local Resource]tryAssets")
            forceAssets(pageName, callback)
            return true
        }
        return false
    }

    // 本地调试时使用debug目录
    private fun tryLocalDebug(pageName: String, callback: OnCallback): Boolean {
        if (isLocalDebug) {
            KTLog.d(TAG, "[Local Resource]tryLocalDebug, unzipFromLocalDebug ")
            unzipFromLocalDebug { ok, _ ->
                KTLog.d(TAG, "[Local Resource]tryLocalDebug, use local debug")
                // Clearing all three keys means that, after leaving debug mode, the remote cache
                // is ignored and assets are unpacked again.
                KSPUtils.saveString(context, "kuikly_previous_remote_path", "")
                KSPUtils.saveString(context, "kuikly_next_path", "")
                KSPUtils.saveString(context, "kuikly_assets_md5", "")
                notifyWorkDirChanged(if (ok) debugDir else null)
                doCallback(if (ok) debugDir else null, pageName, callback)
            }
            // Returns true even when the debug unzip fails, so the caller gets -1 instead of
            // falling through to other sources.
            return true
        }
        return false
    }


    private fun unzipFromLocalDebug(function: (Boolean, String) -> Unit) {
        // isLocalUnzip is never reset, so a replaced debug zip is unpacked again only by a new
        // fetcher.
        if (isLocalUnzip) {
            // 已经解压过了，不再重复解压
            function.invoke(true, "")
            return
        }
        try {
            var tips = "警告：Kuikly本地调试，但是zip包不存在"
            if (localDebugFile.exists()) {
                unzipInputStream(FileInputStream(localDebugFile), debugDir) { ok, msg ->
                    if (ok) {
                        isLocalUnzip = true
                        tips = "提示：正在使用Kuikly本地调试"
                        function.invoke(true, "")
                    } else {
                        function.invoke(false, "unzip failed")
                    }
                }
            } else {
                function.invoke(false, "$this not found")
            }
            // tips keeps the warning text unless the unzip succeeded, because unzipInputStream
            // reports its result before this line runs.
            KMainTools.getInstance().post(Runnable { Toast.makeText(context, tips, Toast.LENGTH_SHORT).show() })
        } catch (e: Exception) {
            KTLog.e(TAG, e.localizedMessage)
            function.invoke(false, e.message ?: "")
        }
    }

    private fun unzipFromAssets(function: (Boolean, String) -> Unit) {
        // Skips unpacking when the stored md5 matches the constant, ignoring case, and localDir is
        // not empty. After a successful unpack the uppercased constant is stored, so the next call
        // skips.
        val assetsMd5 = KSPUtils.getString(context, "kuikly_assets_md5")

        // 已解压过当前assets包且本地解压目录存在时，不再解压
        if (TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5.equals(assetsMd5, true)
            && isDirExists(localDir)
        ) {
            KTLog.d(TAG, "[Local Resource][unzipFromAssets]should not unzip file")
            function.invoke(true, "")
        } else {
            try {
                val md5 = TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5.uppercase()
                KTLog.d(TAG, "[Local Resource][unzipFromAssets]解压第1步：计算MD5=$md5")
                KTLog.d(TAG, "[Local Resource][unzipFromAssets]start unzip file")
                // If the asset is missing, assets.open throws; the catch below reports that as
                // false.
                unzipInputStream(context.assets.open(assetsFileName), localDir) { flag, msg ->
                    if (flag) {
                        KTLog.d(TAG, "[Local Resource][unzipFromAssets]unzip finish, MD5：$md5")
                        // 更新MD5
                        KSPUtils.saveString(context, "kuikly_assets_md5", md5)
                    } else {
                        KTLog.e(TAG, "[Local Resource][unzipFromAssets]unzip failed：$msg")
                    }
                    function.invoke(flag, "$msg")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                KTLog.e(TAG, e.localizedMessage)
                function.invoke(false, e.message ?: "")
            }
        }
    }

    private fun unzipInputStream(
        ins: InputStream, outputDir: File, function: (Boolean, String) -> Unit
    ) {
        // Copies the stream to a fixed temporary file, then unpacks that file. The temporary file
        // is removed after unpacking whether or not the unpack succeeded, and is left in place
        // when the copy fails.
        val tmpZip = File(tmpDir, "tmp.zip.tmp")
        KFileUtils.createFile(tmpZip.absolutePath)

        val copyResult = KFileUtils.copyStream(ins, FileOutputStream(tmpZip, false))
        if (copyResult) {
            // 解压
            val unzipFlag = KByteConvert.decompressZip(tmpZip, outputDir)
            KFileUtils.deleteFile(tmpZip.absolutePath)

            if (unzipFlag) {
                function.invoke(true, "success")
            } else {
                function.invoke(false, "unzip failed")
            }
        } else {
            KTLog.d(TAG, "unzipAssetsKuiklyBundle, 复制kuikly_dynamic.zip到SD卡时发生错误")
            function.invoke(false, "copy zip failed")
        }
    }

    /**
     * Marks the fetcher busy, then does all work on the thread pool, so the calling thread returns
     * at once. The DEX path clears isRunning when it finishes.
     */
    override fun loadKuiklyCodeDir(
        mode: KuiklyRenderCoreExecuteMode,
        pageName: String,
        callback: OnCallback
    ) {
        isRunning = true

        KThreadPoolManager.getInstance().executeRunnable {
            when (mode) {
                KuiklyRenderCoreExecuteMode.DEX -> {
                    loadDexCodeDir(pageName, callback)
                }

                KuiklyRenderCoreExecuteMode.JS -> {
                    loadJsCodeDir(pageName, callback)
                }

                else -> {
                    loadJvmCodeDir(pageName, callback)
                }
            }
        }
    }

    private fun loadJsCodeDir(pageName: String, callback: OnCallback) {
    }

    private fun loadJvmCodeDir(pageName: String, callback: OnCallback) {
    }

    /**
     * Only clears isRunning; no files or preferences are touched.
     */
    override fun onDestroy() {
        isRunning = false
    }

    /**
     * The success field is 1 for assets, 2 for a remote bundle, an empty string for debug and 3
     * for any failure. msg is the base class text for the code unless the open succeeded; for
     * example, -1 from a missing apk gives success 3.
     */
    private fun reportOpenPage(openPageName: String, openPageResult: Int, saveDir: File?) {
        var success = "3"
        var msg = with(ICodeFetcher) { getErrMsgByCode(openPageResult) }
        if (openPageResult == 0 && null != saveDir) {
            when (saveDir.absolutePath) {
                localDir.absolutePath -> {
                    success = "1"
                }

                debugDir.absolutePath -> {
                    success = ""
                }

                else -> {
                    success = "2"
                }
            }
            msg = "success"
        }


        KNotify.send(
            TMESKReportEvent(
                "OpenKuiklyPage", arrayOf(openPageName, success, msg, getCurrentMd5())
            )
        )
    }

    /**
     * 上报开始更新
     * 参数：
     *  config_md5：对应config.md5
     *  current_md5: 当前使用的包MD5，当前远程或本地
     *  startTime: 开始时间
     *  isForce: 是否强制更新
     */
    private fun reportUpdateStart() {
        // Called before downloadStartTime is set, so it stamps its own start time.
        val isForce = if (config?.isForce == 1) "1" else "0"
        KNotify.send(
            TMESKReportEvent(
                "KuiklyStartUpdate", arrayOf(
                    config?.md5 ?: "",
                    getCurrentMd5(),
                    System.currentTimeMillis().toString(),
                    isForce
                )
            )
        )
    }

    /**
     * 上报远程包更新结果
     * 参数：
     *  status：结果码
     *  msg：结果信息
     *  config_md5：对应config.md5
     *  current_md5: 当前使用的包MD5，当前远程或本地
     *  downloadStartTime: 下载开始时间
     *  downloadEndTime: 下载结束时间
     *  unzipStartTime: 解压开始时间
     *  unzipEndTime: 解压结束时间
     *  isForce: 是否强制更新
     */
    private fun reportBundleUpdate(status: String, msg: String) {
        // Reads the shared timestamp fields, so each report carries the latest download and unzip
        // times recorded on this instance.
        val isForce = if (config?.isForce == 1) "1" else "0"
        KNotify.send(
            TMESKReportEvent(
                "KuiklyUpdate", arrayOf(
                    status,
                    msg,
                    config?.md5 ?: "",
                    getCurrentMd5(),
                    downloadStartTime.toString(),
                    downloadEndTime.toString(),
                    unzipStartTime.toString(),
                    unzipEndTime.toString(),
                    isForce
                )
            )
        )
    }
}
