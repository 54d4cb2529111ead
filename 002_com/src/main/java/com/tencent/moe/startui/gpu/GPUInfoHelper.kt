/*
 * GPUInfoHelper gets the GPU renderer name and checks it against regexes for low-end GPUs. It
 * first looks for a name cached in memory, then in SharedPreferences. On a miss it starts a
 * HandlerThread and queues EGL setup that makes an offscreen context current there. It then queues
 * a glGetString query and waits up to 50 ms for it. destroyGLThread queues EGL release and then
 * quits the thread. The name and EGL handles are object fields, shared between the caller's thread
 * and the GL thread.
 */
package com.tencent.moe.startui.gpu

import android.content.Context
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.tencent.moe.common.utils.NativeLog
import java.util.regex.Pattern
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

/**
 * 判断GPU信息，目前只适配有限机型
 */
object GPUInfoHelper {
    private const val TAG = "GPUInfoHelper"
    private const val SP_NAME = "moe_startui_cache"
    private const val GPU_NAME_KEY = "key_gpu_name"

    private var mGLThread: HandlerThread? = null
    private var mGLThreadHandler: Handler? = null

    private var mEGLDisplay: EGLDisplay? = null
    private var mEGLSurface: EGLSurface? = null
    private var mEGL: EGL10? = null
    private var mEGLConfig: EGLConfig? = null
    private var mEGLContext: EGLContext? = null
    /**
     * This holds every matching config, while mEGLConfig keeps only the first one, which is used
     * to build the context.
     */
    private var mEGLConfigs: Array<EGLConfig?>? = null

    /**
     * Each entry is used with find(), so it can match anywhere in the name. For example, "Adreno
     * (TM) 506" matches the 50[0-9] entry.
     */
    private val mLowGpuPattern = listOf(
        // Adreno 300~500
        "Adreno \\(TM\\) 3[0-9][0-9]",
        "Adreno \\(TM\\) 4[0-9][0-9]",
        "Adreno \\(TM\\) 50[0-9]",
        "Adreno \\(TM\\) 51[0-9]",
        // Mali-T6 Mali-T7 Mali-T8
        "Mali\\-T6",
        "Mali\\-T7",
        "Mali\\-T8",
        // Mali G31/51/52
        "Mali\\-G31",
        "Mali\\-G51",
        "Mali\\-G52",
        // PowerVR
        "PowerVR Rogue GM9[0-9]+",
        "PowerVR Rogue G6[0-9]+",
        "PowerVR Rogue GE8[0-9]+",
        // NVIDIA
        "NVIDIA Tegra"
    )

    /**
     * This runs on the GL thread, because glGetString needs a context that is current on the
     * thread that calls it.
     */
    private fun initGLThread() {
        val egl = EGLContext.getEGL() as EGL10
        mEGL = egl
        val eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        mEGLDisplay = eglDisplay
        egl.eglInitialize(eglDisplay, IntArray(2))
        val configSpec = intArrayOf(
            12324, 8,
            12323, 8,
            12322, 8,
            12321, 8,
            12352, 4,
            12344
        )
        val num_config = IntArray(1)
        // The first call passes no array and only counts matching configs. The second call fills
        // an array of that size.
        egl.eglChooseConfig(eglDisplay, configSpec, null, 0, num_config)
        val numConfigs = num_config[0]
        if (numConfigs > 0) {
            val configs = arrayOfNulls<EGLConfig>(numConfigs)
            mEGLConfigs = configs
            egl.eglChooseConfig(eglDisplay, configSpec, configs, numConfigs, num_config)
            mEGLConfig = configs[0]
        }
        val eglConfig = mEGLConfig
        // If no config matched, no context is made current, and the later renderer query has no
        // context on this thread.
        if (eglConfig != null) {
            val attrib_list = intArrayOf(
                12440, 2,
                12344
            )
            mEGLContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list)
            val surfaceAttribs = intArrayOf(
                12375, 100,
                12374, 100,
                12344
            )
            // A pbuffer gives the context a surface to bind without any on-screen window.
            val eglCreatePbufferSurface = egl.eglCreatePbufferSurface(eglDisplay, mEGLConfig, surfaceAttribs)
            mEGLSurface = eglCreatePbufferSurface
            egl.eglMakeCurrent(mEGLDisplay, eglCreatePbufferSurface, eglCreatePbufferSurface, mEGLContext)
        }
    }

    /**
     * An empty string means the name is not known yet. It is written on the GL thread and read by
     * callers.
     */
    private var mGPUName = ""
        private set

    /**
     * This caches compiled regexes by their source string, so each one is compiled at most once.
     */
    private val mPatternMap = HashMap<String, Pattern>()

    private fun loadGpuNameFromSp(context: Context) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        mGPUName = sp.getString(GPU_NAME_KEY, "") ?: ""
        NativeLog.i(TAG, "loadGpuNameFromSp $mGPUName")
    }

    private fun saveGpuNameIntoSp(context: Context) {
        // Empty names are never stored, so a failed lookup is retried on the next run rather than
        // cached.
        if (mGPUName.isEmpty()) {
            return
        }
        NativeLog.i(TAG, "saveGpuNameIntoSp $mGPUName")
        try {
            val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            sp.edit().putString(GPU_NAME_KEY, mGPUName).apply()
        } catch (t: Throwable) {
            NativeLog.w(TAG, "saveGpuNameIntoSp failed $mGPUName", t)
        }
    }

    private fun startGLThread() {
        // The thread is only started again after destroyGLThread clears it.
        if (mGLThread != null) {
            return
        }
        mGLThread = HandlerThread("GLThread")
        mGLThread?.start()
        mGLThreadHandler = mGLThread?.looper?.run {
            Handler(this)
        }
        // The setup is queued first, so any task posted later runs after the context is current.
        mGLThreadHandler?.post {
            try {
                initGLThread()
            } catch (t: Throwable) {
                NativeLog.w(TAG, "initGLThread failed!", t)
            }
        }
    }

    /**
     * Runs on the GL thread and releases the context, surface and display made by initGLThread.
     */
    private fun releaseGLThread() {
        val egl = mEGL ?: return
        val display = mEGLDisplay ?: return
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        mEGLSurface?.let { egl.eglDestroySurface(display, it) }
        mEGLContext?.let { egl.eglDestroyContext(display, it) }
        egl.eglTerminate(display)
    }

    /**
     * quitSafely runs messages already queued, including the EGL release, then stops. A cached
     * name stays, so later calls return it without restarting the thread.
     */
    fun destroyGLThread() {
        if (mGLThread == null) {
            return
        }
        NativeLog.i(TAG, "getGPUName wait done.")
        mGLThreadHandler?.post {
            try {
                releaseGLThread()
            } catch (t: Throwable) {
                NativeLog.w(TAG, "releaseGLThread failed!", t)
            }
        }
        mGLThread?.quitSafely()
        // Clearing these lets a later getGPUName start a new thread if the name is still empty.
        mGLThread = null
        mGLThreadHandler = null
    }

    fun getGPUName(context: Context): String {
        if (mGPUName.isNotEmpty()) {
            return mGPUName
        }
        // 优先使用缓存
        loadGpuNameFromSp(context)
        if (mGPUName.isNotEmpty()) {
            return mGPUName
        }
        val obj = Object()
        val runnable = Runnable {
            val glString = GLES20.glGetString(GLES20.GL_RENDERER)
            NativeLog.i(TAG, "getGPUName by glGetString:$glString")
            mGPUName = glString ?: ""
            synchronized(obj) {
                obj.notifyAll()
            }
        }
        try {
            NativeLog.i(TAG, "startGLThread")
            var t1 = System.currentTimeMillis()
            startGLThread()
            var t2 = System.currentTimeMillis()
            NativeLog.i(TAG, "startGLThread done. time cost:${t2 - t1}ms")
        } catch (t: Throwable) {
            NativeLog.w(TAG, "startGLThread failed!", t)
        }
        // If the caller is already on the GL thread, waiting on its own queue would stall until
        // timeout, so the query runs inline.
        val looper = Looper.myLooper()
        if (looper == mGLThread?.looper) {
            runnable.run()
        } else {
            // The lock is held while posting, so the task's notifyAll cannot run before wait()
            // releases the lock.
            synchronized(obj) {
                NativeLog.i(TAG, "post getGPUName task")
                val t1 = System.currentTimeMillis()
                // 如果有子线程的某个任务在执行，理论上要一定时间才能返回
                mGLThreadHandler?.post(runnable)
                try {
                    // The caller blocks for at most 50 ms. On timeout mGPUName may still be empty
                    // and is returned as empty, though the queued task can still set it later.
                    obj.wait(50)
                } catch (t: Throwable) {
                    NativeLog.w(TAG, "obj.wait timeout!", t)
                }
                val t2 = System.currentTimeMillis()
                NativeLog.i(TAG, "getGPUName wait done. time cost:${t2 - t1}ms, mGPUName:$mGPUName")
            }
        }
        saveGpuNameIntoSp(context)
        return mGPUName
    }

    /**
     * 是否是低端GPU
     */
    fun isLowPerformanceGPU(gpuName: String): Boolean {
        // An unknown (empty) name is treated as not low-end.
        if (gpuName.isEmpty()) {
            return false
        }
        mLowGpuPattern.forEach {
            if (!mPatternMap.contains(it)) {
                val compile = Pattern.compile(it)
                mPatternMap[it] = compile
            }
            // The first matching pattern returns true. For example, "Mali-G52 MC2" stops at the
            // Mali\-G52 entry.
            val find = mPatternMap[it]?.matcher(gpuName)?.find()
            if (find == true) {
                NativeLog.i(TAG, "gpuName:$gpuName match $it")
                return true
            }
        }
        NativeLog.i(TAG, "gpuName:$gpuName match nothing.")
        return false
    }
}
