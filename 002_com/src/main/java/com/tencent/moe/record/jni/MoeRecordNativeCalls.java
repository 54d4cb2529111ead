/*
 * Connects the native recording layer with the Java recording API. realBeginRecordTask and
 * getUETextureBytes call their native counterparts on the caller's thread and return the int
 * result directly. callBeginRecordTaskFromCpp and the notify methods work differently: each logs
 * and then posts its work to the main thread through one shared Handler, where
 * MoeRecordApi.INSTANCE handles it.
 */
package com.tencent.moe.record.jni;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrivel.ue4.RecordFrameBuffer;
import com.tencent.moe.record.MoeRecordApi;
import com.tencent.zplan.qqmusic.util.LoggerTool;

public class MoeRecordNativeCalls {
    private static final String TAG = "MoeRecord_NativeCalls";

    /**
     * Native counterpart of realBeginRecordTask; its int result is returned unchanged.
     */
    private static native int nativeBeginRecordTask(String str);

    private static native int nativeGetUETextureBytes(String str);

    /**
     * Main-looper Handler shared by every posted callback; it is created on first use in
     * getMainHandler.
     */
    private static Handler sMainHandler;

    /**
     * CPP调用的方法
     */
    public static void callBeginRecordTaskFromCpp(final String param) {
        LoggerTool.i(TAG, "JNI callBeginRecordTaskFromCpp - " + param);
        // Null or empty params are logged and then dropped, so beginRecordTask never receives
        // them.
        if (TextUtils.isEmpty(param)) return;
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // 切换到主线程执行
                MoeRecordApi.INSTANCE.beginRecordTask(param);
            }
        });
    }

    private static Handler getMainHandler() {
        // The Handler is bound to the main Looper, so posted Runnables run on the main thread
        // whatever thread called in.
        if (sMainHandler == null) sMainHandler = new Handler(Looper.getMainLooper());
        return sMainHandler;
    }

    /**
     *
     * 开始录制任务
     *
     * @param videoInfo 录制参数
     * @return 原生调用结果
     */
    public static int realBeginRecordTask(String videoInfo) {
        LoggerTool.i(TAG, "JNI nativeBeginRecordTask");
        // Runs synchronously on the calling thread, unlike the callback methods, which post to the
        // main thread.
        int recordTaskId = nativeBeginRecordTask(videoInfo);
        LoggerTool.i(TAG, "JNI nativeBeginRecordTask, result = " + recordTaskId);
        return recordTaskId;
    }

    public static void notifyAppReady(String jsonStrParam) {
        LoggerTool.i(TAG, "JNI notifyAppReady - "+ jsonStrParam);
        // Unlike callBeginRecordTaskFromCpp, there is no empty check here, so null or empty values
        // are still forwarded.
        final String extraString = jsonStrParam;
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // 切换到主线程执行
                MoeRecordApi.INSTANCE.notifyAppReady(extraString);
            }
        });
    }

    public static void notifyRecordError(int traceId, int errCode, String errMsg) {
        LoggerTool.e(TAG, "JNI notifyRecordError, traceId= " + traceId + ", errCode= " + errCode + ", " + errMsg);

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // 切换到主线程执行
                MoeRecordApi.INSTANCE.notifyRecordError(traceId, errCode, errMsg);
            }
        });
    }

    public static int getUETextureBytes(String textureId) {
        LoggerTool.i(TAG, "JNI nativeGetUETextureBytes - " + textureId);
        // Synchronous native call, just like realBeginRecordTask.
        int recordTaskId = nativeGetUETextureBytes(textureId);
        LoggerTool.i(TAG, "JNI nativeGetUETextureBytes, result = " + recordTaskId);
        return recordTaskId;
    }

    public static void notifyUETextureBytesResult(String textureId, RecordFrameBuffer textureBuffer) {
        // A null buffer is only logged as an error and is still posted below, so MoeRecordApi
        // receives the null.
        if (null == textureBuffer)
            LoggerTool.e(TAG, "JNI notifyUETextureBytesResult, null!");
        else
            LoggerTool.i(TAG, "JNI notifyUETextureBytesResult, success," +
                    textureBuffer.getWidth() + "x" + textureBuffer.getHeight() +
                    ", size=" + textureBuffer.getPixels().length);
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // 切换到主线程执行
                MoeRecordApi.INSTANCE.notifyUETextureBytesResult(textureId, textureBuffer);
            }
        });
    }
}
