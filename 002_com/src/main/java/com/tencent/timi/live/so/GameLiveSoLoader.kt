/*
 * Loads the native GameLive library and records the path it came from. In release mode, or in
 * debug mode when no override file exists, it loads the packaged library with System.loadLibrary.
 * In debug mode, when libGameLive.so sits in the external cache, it copies that file into the
 * app's files directory and loads the copy instead. init must run before getGameLiveSoPath returns
 * a useful path.
 */
package com.tencent.timi.live.so

import android.app.Activity
import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.GameLiveInstance
import com.tencent.timi.live.jni.GameLiveNative
import dalvik.system.BaseDexClassLoader
import java.io.File
import java.io.IOException

object GameLiveSoLoader {
    private const val TAG:String = "GameLiveSoLoader_"

    /**
     * Empty until init runs; after that it holds the packaged library path, or the copied debug
     * file's path.
     */
    private var mSoFilePath:String = ""

    private fun getDebugSoFilePath(context: Activity):String {
        // If externalCacheDir is null, the concatenation yields "null/libGameLive.so", which does
        // not exist, so init falls back to the packaged library.
        return context.externalCacheDir?.absolutePath+ File.separator+"libGameLive.so"
    }


    private fun initDefaultSoPath() {

        // The app class loader maps the short library name to the absolute path of the packaged
        // .so; the cast throws if the loader is not a BaseDexClassLoader.
        val pathList: BaseDexClassLoader = this::class.java.classLoader as BaseDexClassLoader
        //这里返回的是GameLive的路径
        mSoFilePath = pathList.findLibrary("GameLive")
    }

    //获取直播so的路径信息
    fun getGameLiveSoPath():String {
        return mSoFilePath
    }

    @Throws(IOException::class)
    fun init(context: Activity) {
        NativeLog.i(TAG, "init enable debug:"+ GameLiveInstance.isEnableDebug)

        // Runs in every mode, so the path is set before the debug branch can override it.
        initDefaultSoPath()

        if(!GameLiveInstance.isEnableDebug) {
            System.loadLibrary(GameLiveNative.LIB_NAME)
            return
        }

        val debugSoFile : File = File(getDebugSoFilePath(context))

        NativeLog.i(TAG, "init debugSoFile:"+ debugSoFile.absolutePath+", exists:"+debugSoFile.exists())

        if(!debugSoFile.exists()) {
            System.loadLibrary(GameLiveNative.LIB_NAME)
            return
        }

        val debugSoFolder= File(context.filesDir.absolutePath+ File.separator+"gamelive")
        if(!debugSoFolder.exists()) {
            debugSoFolder.mkdirs()
        }
        //libGameLive.so
        val innerSoFile:File = File(debugSoFolder.absolutePath+ File.separator+"libGameLive.so")
        // The library is loaded from this copy under filesDir, not from the external cache;
        // overwrite=true replaces a copy left by an earlier run, so the newest debug build is
        // used.
        debugSoFile.copyTo(innerSoFile, true)
        // Set before loading, so getGameLiveSoPath reports the copy rather than the packaged file.
        mSoFilePath = innerSoFile.absolutePath
        //优先从自定制目录下加载
        System.load(innerSoFile.absolutePath)
        NativeLog.i(TAG, "init load from debug so:"+ mSoFilePath)
    }


}
