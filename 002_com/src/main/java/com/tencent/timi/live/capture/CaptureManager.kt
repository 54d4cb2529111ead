/*
 * Keeps capture running while any source holds it, counting starts per CaptureSource. If capture
 * is not already running, startCapture raises the source's count and starts native capture, plus
 * the built-in microphone recorder when that is enabled. stopCapture lowers the count and stops
 * both once no source has a count above zero. Both are synchronized on the object, so the counts
 * and the running flag change under one lock.
 */
package com.tencent.timi.live.capture

import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.audio.GameLiveAudioRecorder
import com.tencent.timi.live.jni.GameLiveNative

object CaptureManager {

    private const val TAG = "CaptureManager_"

    /**
     * Per-source counts; a source whose count drops to 0 stays in the map, so an empty map is not
     * the only idle state.
     */
    private var mCaptureUsingRef = HashMap<CaptureSource, Int>()

    private val mAudioRecorder = GameLiveAudioRecorder()

    private var mCaptureRunning = false

    private var mUserSDKRecorder = false

    private val isCaptureUsing: Boolean
        get() {
            if (mCaptureUsingRef.isEmpty()) {
                return false
            }
            for (t in CaptureSource.values()) {
                if ((mCaptureUsingRef[t] ?: 0) > 0) {
                    return true
                }
            }
            return false
        }

    private fun startCaptureInternal() {
        if (mCaptureRunning) {
            return
        }
        GameLiveNative.startCapture()
        if (mUserSDKRecorder) {
            mAudioRecorder.startRecord()
        }
        mCaptureRunning = true
        NativeLog.i(TAG, "startCaptureInternal done. mUserSDKRecorder:$mUserSDKRecorder")
    }

    private fun stopCaptureInternal() {
        // Runs whenever no source is counted, even if capture was not running; the recorder stop
        // then only clears a pending start.
        mAudioRecorder.stopRecord()
        GameLiveNative.stopCapture()
        mCaptureRunning = false
        NativeLog.i(TAG, "stopCaptureInternal done.")
    }

    @Synchronized
    fun startCapture(source: CaptureSource) {
        var curRef = mCaptureUsingRef[source] ?: 0
        NativeLog.i(TAG, "StartCapture source:$source, curRef:$curRef")
        when (source) {
            // Each local video start adds one, so two starts need two stops.
            CaptureSource.LOCAL_VIDEO -> {
                curRef = curRef.inc()
                mCaptureUsingRef[source] = curRef
            }
            CaptureSource.LIVE -> {
                // LIVE counts at most once, so one stop releases it however many times it was
                // started.
                if (0 == curRef) {
                    curRef = 1
                    mCaptureUsingRef[source] = curRef
                }
            }
        }

        if (!mCaptureRunning) {
            startCaptureInternal()
        }
    }

    @Synchronized
    fun stopCapture(source: CaptureSource) {
        var curRef = mCaptureUsingRef[source] ?: 0
        NativeLog.i(TAG, "StopCapture source:" + source + ", curRef:" + curRef)
        // Clamped at 0 so extra stops cannot go negative, e.g. LIVE 1 -> 0 while LOCAL_VIDEO at 2
        // keeps capture running.
        curRef = curRef.dec()
        if (curRef < 0) {
            curRef = 0
        }
        mCaptureUsingRef[source] = curRef

        if (!isCaptureUsing) {
            stopCaptureInternal()
        }
    }

    /**
     * Forwarded so a start waiting on the microphone permission can proceed.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray?) {
        mAudioRecorder.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Enabling takes effect only at the next internal start; disabling stops the recorder at once
     * but leaves native capture running.
     */
    fun useInnerAudioRecorder(userInnerRecorder: Boolean) {
        mUserSDKRecorder = userInnerRecorder
        NativeLog.i(TAG, "useInnerAudioRecorder mUserSDKRecorder:$mUserSDKRecorder")
        if (!mUserSDKRecorder) {
            mAudioRecorder.stopRecord()
        }
    }
}
