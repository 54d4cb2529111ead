/*
 * Shows a two-image startup sequence on an ImageView. init() reads the two display durations and
 * may swap in file-based images; resume() then shows image 1 and uses the main-thread handler to
 * switch to image 2 and finally to call onComplete. mCurrentPicIndex, mImgRes and mImgDuration are
 * shared by these steps, so init() must run before resume(), and destroy() cancels any steps still
 * pending.
 */
package com.tencent.moe.startui.view

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.startui.IStartUIPlayListener
import com.tencent.moe.startui.IStartUIView
import com.tencent.moe.startui.R
import com.tencent.moe.startui.StartUI
import org.json.JSONObject
import java.io.File

class ImageBuildInStartUI @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes), IStartUIView {

    /**
     * 内置的两张图片uri,
     * 图片1为Tencent Game
     * 图片2为timi
     */
    private var mImgRes = listOf(
            Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + R.drawable.pic_tencent_game),
            Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + R.drawable.pic_timi)
    )

    /**
     * Index into mImgRes; resume() shows index 0 and only mShowImg2Task moves it to 1.
     */
    private var mCurrentPicIndex = 0

    /**
     * 图1、图2的显示时长
     */
    private val mImgDuration = ArrayList<Long>()

    private var mListener: IStartUIPlayListener? = null

    private val mHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "ImageBuildInStartUI"

        //最大图片大小
        const val MAX_PICTURE_SIZE = 5 * 1024 * 1024

    }

    /**
     * Last step, posted by mShowImg2Task; with the default durations it fires 1500 + 2000 = 3500
     * ms after resume().
     */
    private val mShowEndTask = Runnable {
        //当整个显示过程结束时，进行广播
        mListener?.onComplete()
        NativeLog.i(TAG, "onComplete")
    }

    private val mShowImg2Task = Runnable {
        mCurrentPicIndex = 1
        showImgAccordingToIndex()
        mHandler.postDelayed(mShowEndTask, mImgDuration[mCurrentPicIndex])
    }

    /**
     * Never reset, so the sequence can start only once per view, even after destroy().
     */
    private var mShowTaskStarted = false

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    private fun showImgAccordingToIndex() {
        val imgUri = mImgRes[mCurrentPicIndex]
        NativeLog.i(TAG, "showImgAccordingToIndex index:$mCurrentPicIndex, uri:$imgUri")
        setImageURI(imgUri)
    }

    /**
     * Durations fall back per key, so "img1_duration" = "abc" gives 1500 ms while a valid
     * "img2_duration" still applies; the list is cleared first so a repeated init leaves exactly
     * two entries.
     */
    override fun init(parent: StartUI, extraInfo: Map<String, String>, listener: IStartUIPlayListener) {
        mListener = listener
        mImgDuration.clear()
        val bildin1StartDuration = extraInfo["img1_duration"]?.toLongOrNull() ?: 1500L
        val bildin2StartDuration = extraInfo["img2_duration"]?.toLongOrNull() ?: 2000L
        mImgDuration.add(bildin1StartDuration)
        mImgDuration.add(bildin2StartDuration)
        //支持通过配置替换图片
        val imgInfo = extraInfo["startup_logo_image"]
        NativeLog.i(TAG, "init imageInfo:$imgInfo")
        // A missing, empty or unparseable value yields null, which keeps the built-in resource
        // images.
        val jsonObj: JSONObject? = if (imgInfo == null || imgInfo.isEmpty()) null else try {
            JSONObject(imgInfo)
        } catch (e: Throwable) {
            NativeLog.e(TAG, "init imageInfo is empty!")
            null
        }
        if (jsonObj != null) {
            NativeLog.i(TAG, "init imageInfo is valid json!")
            // Seconds, to match time_begin and time_end; a window of 900..1100 accepts a curTime
            // of 1000, and both ends are inclusive.
            val curTime = System.currentTimeMillis() / 1000
            val img1Path = jsonObj.optString("image1path")
            val img2Path = jsonObj.optString("image2path")
            val timeBegin = jsonObj.optString("time_begin").toIntOrNull()
            val timeEnd = jsonObj.optString("time_end").toIntOrNull()
            val res1Path = img1Path
            val res2Path = img2Path
            // optString gives "" for an absent path, so a missing path, or a time value that is
            // not an Int, keeps the built-in images.
            if (timeBegin != null && timeEnd != null && curTime in timeBegin..timeEnd && res1Path.isNotEmpty() && res2Path.isNotEmpty()) {
                //3重条件同时满足时才认为有效：Json合法 & 时间有效 & 图片存在
                val res1File = File(res1Path)
                val res2File = File(res2Path)
                //选中文件必须都存在、且都在大小限制以内
                if (res1File.exists() && res1File.length() < MAX_PICTURE_SIZE && res2File.exists() && res2File.length() < MAX_PICTURE_SIZE) {
                    val uri1: Uri = Uri.fromFile(res1File)
                    val uri2: Uri = Uri.fromFile(res2File)
                    mImgRes = listOf(uri1, uri2)
                    NativeLog.i(TAG, "init imageInfo video res set to:$uri1, $uri2")
                } else {
                    NativeLog.w(TAG, "init imageInfo image files [$res1File(${res1File.length()}) $res2File(${res2File.length()})] not exists!")
                }
            } else {
                NativeLog.i(TAG, "init imageInfo time not in [time_begin, time_end]!")
            }
        }
        NativeLog.i(TAG, "init img1Duration:$bildin1StartDuration, img2Duration:$bildin2StartDuration")
    }

    override fun resume() {
        //重复resume忽略
        if (mShowTaskStarted) {
            return
        }
        mShowTaskStarted = true
        //从第一张图开始显示
        showImgAccordingToIndex()
        // 延迟mImgDuration[0] ms后切到第二个图，再在mImgDuration[1] ms后通知显示结束
        mHandler.postDelayed(mShowImg2Task, mImgDuration[0])
    }

    /**
     * Only pending steps are dropped; the image already shown stays, and onComplete is not called.
     */
    override fun destroy() {
        mHandler.removeCallbacks(mShowImg2Task)
        mHandler.removeCallbacks(mShowEndTask)
    }

    override val view: View get() {
        return this
    }

    /**
     * Posted steps keep running while paused, so the sequence's timing is not held back.
     */
    override fun pause() {

    }
}
