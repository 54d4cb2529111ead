/*
 * Plays a startup video through a MediaPlayer drawn into a centred TextureView inside this
 * FrameLayout, and tells an IStartUIPlayListener when playback ends. init() reads the options and
 * may swap the bundled raw video for a local file whose time window covers now; after layout, the
 * TextureView is sized to a fixed aspect ratio. When the SurfaceTexture becomes available, a new
 * player is built on its Surface, and it starts at once if resume() has already run. A delayed
 * fallback on the main handler calls onComplete if completion never arrives. Player and Surface
 * are released on destroy() or when the tracked texture is destroyed.
 */
package com.tencent.moe.startui.view

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.startui.IStartUIPlayListener
import com.tencent.moe.startui.IStartUIView
import com.tencent.moe.startui.R
import com.tencent.moe.startui.StartUI
import com.tencent.moe.startui.kv.KVManager

import java.io.File

import kotlin.jvm.JvmOverloads

import org.json.JSONObject

/**
 * 使用 [android.view.TextureView] + [android.media.MediaPlayer] 实现的StartUI.
 */
class VideoTextureStartUI @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), TextureView.SurfaceTextureListener, IStartUIView {

    companion object {
        private const val TAG = "VideoTextureStartUI"

        /**
         * Size limit in bytes, 50 * 1024 * 1024 = 52,428,800; a file must be strictly smaller than
         * this to be used.
         */
        const val MAX_VIDEO_SIZE = 50 * 1024 * 1024

        /**
         * Width-to-height ratio of about 2.222, used to size the texture so it covers the whole
         * view.
         */
        private const val VIDEO_RES_RATIO = 1280.0f / 576

    }

    private var mSurface: Surface? = null

    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Starts as the bundled raw resource; init() may replace it with a file Uri.
     */
    private var mVideoRes: Uri? = Uri.parse("android.resource://${context.packageName}/${R.raw.start_video_1}")

    /**
     * Set by resume() even before a player exists, so resetMediaPlayer() can start a player that
     * is created later.
     */
    private var mInResumeState = false

    private var mPositionOnPause: Int = 0

    /**
     * Duration in milliseconds, read only after a player is created successfully; it stays 0 until
     * then, which makes the fallback delay 4500.
     */
    private var mMediaDuration: Int = 0

    private var mParent: StartUI? = null

    private var mAutoRemove: Boolean = false

    /**
     * Once completion fires, this stays true, so later resume() calls no longer restart playback.
     */
    private var mPlayTaskEnd = false

    private var mListener: IStartUIPlayListener? = null

    /**
     * Makes the fallback post at most once per instance; it is never cleared, so after destroy()
     * removes the post it is not posted again.
     */
    private var mDefaultCompleteLaunched = false

    private val mTextureView = TextureView(context)

    private var mTexture: SurfaceTexture? = null

    private var mWidth: Int = 0

    /**
     * Bound to the main looper so the fallback onComplete runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val mDefaultNotifyCompleteTask = Runnable {
        mListener?.onComplete()
    }

    /**
     * 获取Task结束的延迟通知时长
     */
    private fun getDelayDuration(): Long {
        NativeLog.i(TAG, "getDelayDuration mMediaDuration:${mMediaDuration}")
        // For example, a 3000 ms video waits 4500 ms and a 10000 ms video waits 10500 ms; with no
        // player the duration is 0, so the wait is 4500 ms.
        return if (mMediaDuration <= 4000) {
            4500
        } else {
            mMediaDuration + 500L
        }
    }

    /**
     * 用于程序异常时，等待一段时间后认为播放结束，防止由于 MediaPlayer 的正常或异常事件
     * 没有触发Task完成，导致本体永远停留在 StartUI 页面
     *
     * 异常事件包括：
     *  1. MediaPlayer create()异常
     *  2. 播放中出现 onError 等事件
     */
    private fun tryScheduleDefaultCompleteNotify() {
        if (!mDefaultCompleteLaunched) {
            // The timer starts at the first call, either the first successful start in resume() or
            // a failed player creation.
            mHandler.postDelayed(mDefaultNotifyCompleteTask, getDelayDuration())
            mDefaultCompleteLaunched = true
        }
    }

    init {
        mTextureView.surfaceTextureListener = this
    }

    override fun init(parent: StartUI, extraInfo: Map<String, String>, listener: IStartUIPlayListener) {
        mParent = parent
        mListener = listener
        // Only the exact string "true" turns auto removal on; a missing key or any other value
        // leaves it off.
        mAutoRemove = extraInfo["auto_remove"] == "true"

        if (extraInfo["open_debug"] == "true") {
            // add debug label
            val label = TextView(context)
            label.setTextColor(Color.RED)
            label.background = ColorDrawable(Color.YELLOW)
            label.textSize = 30F
            label.text = "Native Video Play"
            val params = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            addView(label, params)
        }

        val videoInfo = extraInfo["startup_logo_video"]
        NativeLog.i(TAG, "init videoInfo:$videoInfo")

        var videoInfoJSON: JSONObject? = null

        // Text that is not valid JSON is only logged, and the bundled video is kept.
        if (!videoInfo.isNullOrEmpty()) {
            try {
                videoInfoJSON = JSONObject(videoInfo)
            } catch (t: Throwable) {
                NativeLog.e(TAG, "init videoInfo is empty!")
            }
        }

        videoInfoJSON?.let {
            NativeLog.i(TAG, "init videoInfo is valid json!")
            // Epoch seconds, compared with time_begin and time_end; a bound outside Int range also
            // turns null through toIntOrNull.
            val timeNow = System.currentTimeMillis() / 1000

            val filePath = it.optString("file_path")
            val timeBegin = it.optString("time_begin").toIntOrNull()
            val timeEnd = it.optString("time_end").toIntOrNull()

            // Times are in seconds and both bounds are inclusive; outside the window, or with a
            // missing or non-numeric bound, the bundled video is kept.
            if (timeBegin == null || timeEnd == null || timeNow !in timeBegin..timeEnd) {
                NativeLog.i(TAG, "init videoInfo time not in [time_begin, time_end]!")
                return@let
            }

            if (filePath.isNotEmpty()) {
                val file = File(filePath)
                // For example, an existing 60 MB file fails the size check and the bundled video
                // plays instead.
                if (file.exists() && file.length() < MAX_VIDEO_SIZE) {
                    mVideoRes = Uri.fromFile(file)
                    NativeLog.i(TAG, "init videoInfo video res set to:$mVideoRes")
                } else {
                    NativeLog.w(TAG, "init videoInfo filePath:$filePath(s:${file.length()}) not exists!")
                }
            } else {
                // An empty file_path inside a valid window also keeps the bundled video.
                NativeLog.i(TAG, "init videoInfo time not in [time_begin, time_end]!")
            }
        }

        // Posting defers sizing until after the first layout, when width and height are measured;
        // the listener added afterwards re-sizes the view on later width changes.
        post {
            refreshViewSizeAndLayout()
            addOnLayoutChangeListener(mLayoutChangeListener)
        }
    }

    /**
     * 监听自身大小变化，在大小发生改变的时候，刷新TextureView尺寸，保持 [VIDEO_RES_RATIO] 的宽高比，避免悬浮窗模式/小屏模式下黑边
     */
    private val mLayoutChangeListener = OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (mWidth != width) {
            NativeLog.i(TAG, "onLayout width changed!")
            refreshViewSizeAndLayout()
        }
        // Records the width after every layout, so only width changes trigger a refresh and
        // height-only changes do not.
        mWidth = width
    }

    /**
     * 在大小发生改变的时候，刷新TextureView尺寸，保持 [VIDEO_RES_RATIO] 的宽高比，避免悬浮窗模式/小屏模式下黑边
     */
    private fun refreshViewSizeAndLayout() {
        mWidth = width
        val viewWidth = width
        val viewHeight = height
        var textureWidth: Int
        var textureHeight: Int

        NativeLog.i(TAG, "refreshViewSizeAndLayout viewWidth:$viewWidth, viewHeight:$viewHeight")

        // For example, a 1080x2400 view (0.45) takes the else branch and gives a 5333x2400
        // texture, which is centred and cropped at the sides; a 2560x1080 view gives 2560x1152. If
        // both sides are 0, the NaN comparison is false and both texture sides become 0.
        if (width * 1F / height > VIDEO_RES_RATIO) {
            textureWidth = viewWidth
            textureHeight = (textureWidth / VIDEO_RES_RATIO).toInt()
        } else {
            textureHeight = viewHeight
            textureWidth = (textureHeight * VIDEO_RES_RATIO).toInt()
        }

        NativeLog.i(TAG, "refreshViewSizeAndLayout textureWidth:$textureWidth, textureHeight:$textureHeight")
        // A zero texture side, as before measurement, falls back to filling the parent.
        val layoutParams: LayoutParams = if (textureWidth == 0 || textureHeight == 0) {
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            LayoutParams(textureWidth, textureHeight)
        }
        layoutParams.gravity = Gravity.CENTER
        // The first call attaches the TextureView, and its SurfaceTexture then becomes available;
        // later calls only replace its layout params.
        if (mTextureView.parent == null) {
            addView(mTextureView, layoutParams)
        } else {
            mTextureView.layoutParams = layoutParams
            invalidate()
        }

        // Saves the measured view size as JSON with width and height, only when both are positive.
        if (viewWidth > 0 && viewHeight > 0) {
            val screenSize = JSONObject()
            screenSize.put("width", viewWidth)
            screenSize.put("height", viewHeight)
            context?.let {
                KVManager.saveKeyValue(it, "native_screen_size", screenSize.toString())
            }
        }
    }

    private fun resetMediaPlayer() {
        NativeLog.i(TAG, "resetMediaPlayer $mVideoRes")
        try {
            // Any earlier player is stopped and released before a new one is created; an exception
            // anywhere in this block is logged and starts the fallback timer instead.
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
            mMediaPlayer = MediaPlayer.create(context, mVideoRes).apply {
                setSurface(mSurface)
                setOnErrorListener { mp, what, extra ->
                    NativeLog.i(
                        TAG,
                        "onError what:$what " + "extra:$extra mp:$mp"
                    )
                    // Returning false from onError lets MediaPlayer go on to call the completion
                    // listener, so playback errors also reach onComplete.
                    false
                }
                setOnInfoListener { mp, what, extra ->
                    NativeLog.i(
                        TAG,
                        "OnInfo what:$what " + "extra:$extra mp:$mp"
                    )
                    false
                }
                setOnCompletionListener { mp ->
                    NativeLog.i(TAG, "OnCompletion mVideoRes:$mVideoRes")
                    mPlayTaskEnd = true
                    mListener?.onComplete()
                    // Cancels the pending fallback so onComplete is not posted a second time by
                    // the timer.
                    mHandler.removeCallbacks(mDefaultNotifyCompleteTask)
                    // mPlayTaskEnd was just set, so only mAutoRemove decides whether the parent is
                    // destroyed.
                    if (mAutoRemove && mPlayTaskEnd) {
                        mParent?.destroy()
                    }
                }
            }
        } catch (t: Throwable) {
            NativeLog.e(TAG, "resetMediaPlayer failed", t)
            tryScheduleDefaultCompleteNotify()
        }
        // With no player, the method returns here, leaving the duration and the start for later.
        mMediaPlayer?.let {
            NativeLog.i(TAG, "resetMediaPlayer succeed $it")
        } ?: return
        mMediaDuration = mMediaPlayer?.duration ?: 0
        // Covers resume() having run before the surface was ready: the new player starts right
        // away.
        if (mInResumeState) {
            resume()
        }
    }

    override fun destroy() {
        NativeLog.i(TAG, "destroy")
        // Cancels the fallback first so no onComplete fires after teardown.
        mHandler.removeCallbacks(mDefaultNotifyCompleteTask)
        mTexture = null
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mSurface?.release()
        mSurface = null
        mMediaPlayer = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        NativeLog.i(TAG, "onSurfaceTextureAvailable surface:$surface width:$width height:$height")
        mTexture = surface
        mSurface = Surface(surface)
        resetMediaPlayer()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        NativeLog.i(TAG, "onSurfaceTextureSizeChanged surface:$surface width:$width height:$height")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        NativeLog.i(TAG, "onSurfaceTextureDestroyed surface:$surface")
        // Tears down only when the destroyed texture is the one this view tracks; returning false
        // tells TextureView not to release the SurfaceTexture itself.
        if (surface == mTexture) {
            mTexture = null
            mMediaPlayer?.stop()
            // Captured before the field is cleared, so the background release targets this exact
            // player.
            val mediaPlayer = mMediaPlayer
            TaskExecutor.get().exeOnSubThread {
                mediaPlayer?.release()
            }
            mSurface?.release()
            mSurface = null
            mMediaPlayer = null
        }
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun pause() {
        try {
            mMediaPlayer?.pause()
            // If pause() throws, this line is skipped and mInResumeState stays true.
            mInResumeState = false
        } catch (e: IllegalStateException) {
            NativeLog.w(TAG, "pause failed ", e)
        }
        // Read even when pausing failed; it is only logged by resume().
        mPositionOnPause = mMediaPlayer?.currentPosition ?: 0
        NativeLog.i(TAG, "pause mPositionOnPause:$mPositionOnPause")
    }

    override fun resume() {
        NativeLog.i(TAG, "resume mPositionOnPause:$mPositionOnPause")
        try {
            // After completion, resume() starts nothing but still marks the resumed state.
            if (!mPlayTaskEnd) {
                mMediaPlayer?.let {
                    it.start()
                    // The first successful start schedules the fallback, using the duration read
                    // at creation.
                    tryScheduleDefaultCompleteNotify()
                }
            }
            mInResumeState = true
        } catch (e: IllegalStateException) {
            NativeLog.w(TAG, "start failed ", e)
        }
    }

    /**
     * Returns this layout itself for the host to attach.
     */
    override val view: View get() {
        return this
    }
}
