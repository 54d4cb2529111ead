/*
 * Plays a startup video from the app's raw resources inside a FrameLayout. Playback starts in the
 * constructor, before init() supplies the parent, listener and auto_remove flag, so those are read
 * only later, when the completion listener runs. pause() and resume() keep the playback position
 * in mPositionOnPause, and mPlayTaskEnd stops a finished video from playing again on resume.
 */
package com.tencent.moe.startui.view

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.startui.IStartUIPlayListener
import com.tencent.moe.startui.IStartUIView
import com.tencent.moe.startui.R
import com.tencent.moe.startui.StartUI

/**
 * 通过VideoView显示Video
 * 继承父view来提供View的管理
 */
class VideoSurfaceStartUI @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), IStartUIView {

    /**
     * 视频播放组件
     */
    private val mVideoView = VideoView(context)

    /**
     * 预置视频文件
     */
    private val mVideoPath = listOf(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + R.raw.start_video_1)

    /**
     * 记录当前播放视频的下标
     */
    private var mCurrentPlayIndex = 0

    /**
     * 暂停时记录视频的播放位置
     */
    private var mPositionOnPause = 0

    /**
     * 播放完上述视频后是否要自动销毁自己
     */
    private var mAutoRemove = false

    /**
     * 父
     */
    private var mParent: StartUI? = null
    /**
     * 回调
     */
    private var mListener: IStartUIPlayListener? = null

    /**
     * 播放任务是否在结束状态
     */
    private var mPlayTaskEnd = false

    companion object {
        private const val TAG = "VideoSurfaceStartUI"

    }

    /**
     * The position is read before pausing so that resume() can seek back to it.
     */
    override fun pause() {
        mPositionOnPause = mVideoView.currentPosition
        NativeLog.i(TAG, "pause mPositionOnPause:$mPositionOnPause")
        mVideoView.pause()
    }

    /**
     * start() runs before seekTo, and the saved position is cleared after use so a later resume
     * does not jump back to it again.
     */
    override fun resume() {
        NativeLog.i(TAG, "resume")
        if (mVideoView.isPlaying) {
            NativeLog.i(TAG, "resume isPlaying=true")
        } else {
            mVideoView.start()
            NativeLog.i(TAG, "resume mPositionOnPause:$mPositionOnPause")
            if (mPositionOnPause > 0) {
                mVideoView.seekTo(mPositionOnPause)
                mPositionOnPause = 0
            }
            // start() on a finished video would begin playback again, so it is paused at once,
            // which also saves that position.
            if (mPlayTaskEnd) {
                NativeLog.i(TAG, "resume PlayTaskEnd=true")
                pause()
            }
        }
    }

    init {
        addView(mVideoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Returning false leaves the error to VideoView's own handling, which then calls the
        // completion listener below.
        mVideoView.setOnErrorListener { mp, what, extra ->
            NativeLog.i(TAG, "onError what:$what extra:$extra mp:$mp")
            false
        }

        mVideoView.setOnInfoListener { mp, what, extra ->
            NativeLog.i(TAG, "OnInfo what:$what extra:$extra mp:$mp")
            false
        }
        mVideoView.setOnCompletionListener {
            NativeLog.i(TAG, "OnCompletion mCurrentPlayIndex:$mCurrentPlayIndex")
            // With the single entry in mVideoPath, size - 1 is 0, so the first completion at index
            // 0 ends the task.
            if (mCurrentPlayIndex >= mVideoPath.size - 1) {
                mPlayTaskEnd = true
                //如果播放任务结束，进行广播
                mListener?.onComplete()
                if (mAutoRemove) {
                    // The parent is destroyed only when init received auto_remove = "true";
                    // otherwise it is left to the listener.
                    mParent?.destroy()
                }
            } else {
                mPlayTaskEnd = false
            }
        }
        // Uses the current index, which is 0 at construction.
        mVideoView.setVideoURI(Uri.parse(mVideoPath[mCurrentPlayIndex]))
        mVideoView.start()
    }

    /**
     * Stops the VideoView only; the parent and listener references are left as they are.
     */
    override fun destroy() {
        NativeLog.i(TAG, "destroy")
        mVideoView.stopPlayback()
    }

    override fun init(parent: StartUI, extraInfo: Map<String, String>, listener: IStartUIPlayListener) {
        mParent = parent//由外部指定父
        mListener = listener
        //初始化时传递是否自动移除需求
        mAutoRemove = "true" == extraInfo["auto_remove"]
        //如果打开debug开关，则显示提示文字
        if ("true" == extraInfo["open_debug"]) {
            val debugInfoView = TextView(context)
            debugInfoView.setTextColor(Color.RED)
            debugInfoView.background = ColorDrawable(Color.YELLOW)
            debugInfoView.textSize = 30f
            debugInfoView.text = "Native Video Play"
            val debugViewLayoutParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            debugViewLayoutParam.gravity = Gravity.CENTER
            addView(debugInfoView, debugViewLayoutParam)
        }
    }

    override val view: View get() {
        return this
    }

}
