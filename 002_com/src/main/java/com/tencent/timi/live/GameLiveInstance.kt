/*
 * Exposes a single process-wide entry point that drives native live-streaming, capture and
 * recording work from an Activity. Most calls wrap their native or capture-manager work in a named
 * GameLiveTask and queue it on one GameLiveThread, so that work runs in submission order off the
 * caller's thread. init must run first. It loads the native side, remembers the Activity weakly,
 * starts the game thread and applies the frame data type. destroy queues native teardown and
 * thread release, and a CountDownLatch makes the next init wait for that teardown.
 */
package com.tencent.timi.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context.MODE_PRIVATE
import android.util.Log
import android.view.Surface
import androidx.annotation.Keep
import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.capture.CaptureManager
import com.tencent.timi.live.capture.CaptureSource
import com.tencent.timi.live.jni.GameLiveNative
import com.tencent.timi.live.net.GameLiveNetManager
import com.tencent.timi.live.so.GameLiveSoLoader
import com.tencent.timi.live.task.GameLiveTask
import com.tencent.timi.live.test.CapturePicTest
import com.tencent.timi.live.thread.GameLiveThread
import com.tencent.timi.live.utils.GameLiveNotInitException
import com.tencent.timi.live.utils.MediaUtils
import com.tencent.timi.live.video.VideoMixerManager
import dalvik.system.BaseDexClassLoader
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch

@Keep
@SuppressLint("StaticFieldLeak")
object GameLiveInstance {
    private const val TAG = "GameLiveInstance_"
    private const val LIB_WWISE = "GameLiveWwise"


    private const val GAME_LIVE_SP = "GAME_LIVE_SP"
    private const val KEY_ENABLE_DEBUG = "KEY_ENABLE_DEBUG"

    /**
     * Held weakly so this singleton does not keep the Activity alive; once it is cleared, the
     * context getter throws and saveDebugFlag does nothing.
     */
    private var mContext: WeakReference<Activity>? = null
    private var mEnableDebug = false
    private var mGameThread: GameLiveThread? = null
    @Volatile
    private var mPendingDestroy: CountDownLatch? = null
    private val mCaptureTest = CapturePicTest()

    /**
     * Runs when the object is first touched, so the audio library is loaded before init or any
     * path lookup.
     */
    init {
        System.loadLibrary(LIB_WWISE)
    }

    /**
     * Tasks are silently dropped when there is no thread, for example before init or after the
     * destroy task has released the thread.
     */
    private fun commitTask(task: GameLiveTask) {
        val thread = mGameThread ?: return
        thread.commitTask(task)
    }

    /**
     * If reading preferences fails, mEnableDebug keeps its previous value and only the error is
     * logged.
     */
    private fun initDebugFlag(context: Activity) {
        try {
            val sp = context.getSharedPreferences(GAME_LIVE_SP, MODE_PRIVATE)
            mEnableDebug = sp.getBoolean(KEY_ENABLE_DEBUG, false)
        } catch (e: Throwable) {
            NativeLog.e(TAG, "initDebugFlag error.", e)
        }
        NativeLog.i(TAG, "initDebugFlag mEnableDebug:$mEnableDebug")
    }

    /**
     * The field is cleared before exit, so tasks committed from now on are dropped rather than
     * queued on a thread that is shutting down. This is also what lets the destroy task call it
     * from inside the thread itself.
     */
    private fun releaseGameThread() {
        val thread = mGameThread
        mGameThread = null
        thread?.exit()
    }

    /**
     * Persists only when an Activity is held. A flag changed before init, or after destroy, stays
     * in memory only.
     */
    private fun saveDebugFlag() {
        val context = mContext?.get() ?: return
        NativeLog.i(TAG, "saveDebugFlag mEnableDebug:$mEnableDebug")
        try {
            val sp = context.getSharedPreferences(GAME_LIVE_SP, MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean(KEY_ENABLE_DEBUG, mEnableDebug)
            editor.apply()
        } catch (e: Throwable) {
            NativeLog.e(TAG, "saveDebugFlag error.", e)
        }
    }

    /**
     * A live thread is reused, so a repeated init keeps its queue. A dead or missing one is exited
     * and replaced.
     */
    private fun startGameThread() {
        val thread = mGameThread
        if (thread != null && thread.isAlive) {
            return
        }
        releaseGameThread()
        val newThread = GameLiveThread()
        newThread.start()
        mGameThread = newThread
    }

    fun capturePic() {
        commitTask(GameLiveTask.build("CapturePic") {
            GameLiveNative.capturePic()
        })
    }

    /**
     * The thread is released from inside its own last task, so native teardown finishes before the
     * thread exits and any tasks already queued still run first. A later init waits until this
     * task has run.
     */
    fun destroy() {
        mContext = null
        mCaptureTest.endTest()
        // A destroy still queued does the teardown; a second one would be dropped when the thread
        // exits and leave init waiting forever.
        if (mPendingDestroy?.count == 1L) {
            return
        }
        val destroyed = CountDownLatch(1)
        if (mGameThread != null) {
            mPendingDestroy = destroyed
        }
        commitTask(
            GameLiveTask.build("destroy") {
                try {
                    GameLiveNative.nativeDestroy()
                    releaseGameThread()
                } finally {
                    destroyed.countDown()
                }
            }
        )
    }

    fun doNativeTest() {
        GameLiveNative.nativeTest()
    }

    fun enableLocalMuxer(enable: Boolean) {
        commitTask(GameLiveTask.build("EnableLocalMuxer-enable:${enable}") {
            GameLiveNative.enableLocalMuxer(enable)
        })
    }

    /**
     * Throws GameLiveNotInitException both before init and after destroy clears the reference.
     */
    val context: Activity
        get() = mContext?.get() ?: throw GameLiveNotInitException()

    fun getGameLiveSoPath(): String {
        val soPath = GameLiveSoLoader.getGameLiveSoPath()
        NativeLog.i(TAG, "getGameLiveSoPath:$soPath")
        return soPath
    }

    /**
     * Goes through the context getter, so it throws when not initialised, and it assumes the
     * Activity's class loader is a BaseDexClassLoader.
     */
    fun getGameLiveWwiseSoPath(): String {
        val activity = context
        val loader = activity.classLoader as BaseDexClassLoader
        return loader.findLibrary(LIB_WWISE)
    }

    @Throws(IOException::class, InterruptedException::class)
    fun init(context: Activity, @FrameDataType type: Int = FrameDataType.OPENGL_FRAMEBUFFER) {
        Log.i(TAG, "init_build_info:live_2024-08-05 17:30:04_0.0.0.0")
        // Waits for a queued destroy on the old thread so nativeDestroy cannot run after the
        // nativeInit below.
        mPendingDestroy?.await()
        mPendingDestroy = null
        initDebugFlag(context)
        GameLiveSoLoader.init(context)
        mContext = WeakReference(context)
        GameLiveNative.nativeInit()
        GameLiveNetManager.init(context.applicationContext)
        // Must come before setFrameDataType, because that call blocks until its task runs, and a
        // task is only queued when a thread exists.
        startGameThread()
        MediaUtils.init(context)
        setFrameDataType(type)
    }

    val isEnableDebug: Boolean
        get() = mEnableDebug

    fun onNetworkChanged(connected: Boolean) {
        commitTask(GameLiveTask.build("OnNetworkChanged-connected:$connected") {
            GameLiveNative.onNetworkChanged(connected)
        })
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        CaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun setEnableDebug(enable: Boolean) {
        mEnableDebug = enable
        saveDebugFlag()
    }

    // Blocks the caller until the game thread has applied the new frame data type.
    @Throws(InterruptedException::class)
    fun setFrameDataType(@FrameDataType type: Int) {
        // The latch is counted down inside the task, so the caller resumes only after the native
        // setter has run on the game thread.
        val countDownLatch = CountDownLatch(1)
        commitTask(GameLiveTask.build("setFrameDataType") {
            GameLiveNative.setVideoFrameDataType(type)
            countDownLatch.countDown()
        })
        countDownLatch.await()
    }

    fun setResolution(resolution: Int) {
        commitTask(GameLiveTask.build("SetResolution-resolution:$resolution") {
            GameLiveNative.setResolution(resolution)
        })
    }

    fun setTestSurface(surface: Surface) {
        commitTask(GameLiveTask.build("setTestSurface") {
            GameLiveNative.setSurface(surface)
        })
    }

    fun setVideoBitrate(bitrate: Int) {
        commitTask(GameLiveTask.build("SetVideoBitrate-bitrate:$bitrate") {
            GameLiveNative.setVideoBitrate(bitrate)
        })
    }

    fun startCapture() {
        commitTask(GameLiveTask.build("StartCapture") {
            CaptureManager.startCapture(CaptureSource.LIVE)
        })
    }

    /**
     * Capture start is queued on the game thread, but the mix task starts synchronously on the
     * caller's thread, and its Int result is returned directly.
     */
    fun startCaptureLocal(mediaSavePath: String): Int {
        commitTask(GameLiveTask.build("startCaptureLocal-mediaSavePath:$mediaSavePath") {
            CaptureManager.startCapture(CaptureSource.LOCAL_VIDEO)
        })
        return VideoMixerManager.startMixTask(mediaSavePath)
    }

    fun startRtmpPush(pushUrl: String) {
        commitTask(GameLiveTask.build("StartRtmpPush-pushUrl:$pushUrl") {
            GameLiveNative.startRtmpPush(pushUrl)
        })
    }

    fun startTest() {
        mCaptureTest.beginTest()
    }

    fun stopCapture() {
        commitTask(GameLiveTask.build("StopCapture") {
            CaptureManager.stopCapture(CaptureSource.LIVE)
        })
    }

    /**
     * Inside the queued task, the mix task for sessionId is stopped before the local-video capture
     * source is stopped.
     */
    fun stopCaptureLocal(sessionId: Int) {
        commitTask(GameLiveTask.build("stopCaptureLocal-sessionId:$sessionId") {
            VideoMixerManager.stopMixTask(sessionId)
            CaptureManager.stopCapture(CaptureSource.LOCAL_VIDEO)
        })
    }

    fun stopRtmpPush() {
        commitTask(GameLiveTask.build("StopRtmpPush") {
            GameLiveNative.stopRtmpPush()
        })
    }

    fun stopTest() {
        mCaptureTest.endTest()
    }

    fun useInnerAudioRecorder(userInnerRecorder: Boolean) {
        CaptureManager.useInnerAudioRecorder(userInnerRecorder)
    }

    /**
     * The companion object defines the two accepted values, 0 and 1. init uses OPENGL_FRAMEBUFFER
     * when no type is given.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FrameDataType {
        companion object {
            const val OPENGL_FRAMEBUFFER = 0
            const val PIXELS_DATA = 1
        }
    }
}
