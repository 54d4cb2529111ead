/*
 * Records microphone PCM on a background thread and hands each buffer to native code as 16-bit
 * mono samples tagged as microphone input. startRecord checks the RECORD_AUDIO permission. If it
 * is missing, startRecord marks a pending start and requests the permission;
 * onRequestPermissionsResult then checks again and starts the thread only if that start is still
 * pending. stopRecord cancels any pending start and blocks until the loop thread exits. The caller
 * signals the worker through the volatile exit flag, and the worker clears mRecordRunning when it
 * finishes, so a later start can go ahead.
 */
package com.tencent.timi.live.audio

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.GameLiveInstance
import com.tencent.timi.live.jni.GameLiveNative
import java.nio.ByteBuffer

class GameLiveAudioRecorder {

    private var mHasPermission: Boolean = false

    private var mRecordThread: Thread? = null

    @Volatile
    private var mRecordThreadExit: Boolean = false

    /**
     * Set while a start waits on the permission dialog; stopRecord clears it, so a grant that
     * arrives after a stop does not begin recording.
     */
    private var mStartPending: Boolean = false

    /**
     * True from startRecordInternal until recordLoop returns; it makes a second start return early
     * while a loop is alive.
     */
    private var mRecordRunning: Boolean = false

    private val mSampleRate = SAMPLE_RATE

    private val mChannel = AudioFormat.CHANNEL_IN_MONO

    /**
     * Channel count sent to native code and used to turn byte counts into samples per channel.
     */
    private val mChannelNum =
        (if (AudioFormat.CHANNEL_IN_MONO == AudioFormat.CHANNEL_IN_STEREO)
            CHANNEL_NUM
        else
            1)

    private val mPcmDataType = AudioFormat.ENCODING_PCM_16BIT

    private val mAudioDataType = AudioDefine.AudioDataFormat.SHORT16

    private val mAudioSource = AudioDefine.AudioSource.AUDIO_SRC_MIC

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray?
    ) {
        NativeLog.i(
            TAG,
            "onRequestPermissionsResult" + " requestCode:${requestCode}" + ", permissions:${permissions}" +
                    ",grantResults:${grantResults}" + " ")
        // Results for other request codes are ignored, and grantResults is not read; the
        // permission is queried again instead.
        if (REQUEST_RECORD_AUDIO_PERMISSION == requestCode) {
            checkPermission()
            if (mHasPermission == true && mStartPending) {
                mStartPending = false
                startRecordInternal()
            }
        }
    }

    fun startRecord() {
        checkPermission()
        if (mHasPermission) {
            startRecordInternal()
        } else {
            mStartPending = true
            requestPermission()
        }
    }

    fun stopRecord() {
        mStartPending = false
        stopRecordThread()
    }

    private fun checkPermission() {
        if (hasRecordAudioPermission()) {
            mHasPermission = true
            NativeLog.i(TAG, "checkInit has Permission")
        } else {
            mHasPermission = false
            NativeLog.i(TAG, "checkInit hasn't permission")
        }
    }

    /**
     * Below Android 6.0 (M) runtime permissions do not apply, so this returns true without asking.
     */
    private fun hasRecordAudioPermission(): Boolean {
        val context = GameLiveInstance.context
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context
            .checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    private fun recordLoop() {
        NativeLog.i(TAG, "recordLoop START")
        mRecordRunning = true
        val bufsize = AudioRecord.getMinBufferSize(
            mSampleRate,
            mChannel,
            mPcmDataType
        )
        var recorder: AudioRecord? = null
        try {
            // If construction or startRecording throws IllegalStateException, the recorder is
            // released and left null, so the loop below is skipped and the thread ends at once.
            recorder = AudioRecord(
                MediaRecorder.AudioSource.MIC, mSampleRate,
                mChannel, mPcmDataType, bufsize
            )
            recorder.startRecording()
        } catch (e: IllegalStateException) {
            NativeLog.e(TAG, "startRecording failed!", e)
            recorder?.release()
            recorder = null
        }
        val buf = ByteBuffer.allocateDirect(BUFFER_SIZE)
        // Runs until stopRecordThread sets the exit flag; each read blocks for up to bufsize bytes
        // of audio.
        while (!mRecordThreadExit && recorder != null) {
            val size = recorder!!.read(buf, bufsize)
            if (size > 0) {
                val array = ByteArray(size)
                // Copies the bytes just read into a fresh array of that size, then clear() readies
                // the direct buffer for the next read.
                buf[array]
                buf.clear()
                val i16or32Bytes = array
                // Bytes to samples per channel, e.g. 640 bytes / 1 channel / 2 bytes = 320
                // samples.
                val totalSamplePerChannel =
                    size / mChannelNum / mAudioDataType.byteNum
                GameLiveNative.onAudioPcmFloat(
                    mChannelNum,
                    mSampleRate,
                    totalSamplePerChannel,
                    i16or32Bytes,
                    mAudioDataType.value,
                    mAudioSource.value
                )
            }
        }
        // stop can throw if the recorder is not recording; release still runs after it.
        try {
            recorder?.stop()
        } catch (e: IllegalStateException) {
            NativeLog.e(TAG, "recorder Stop failed!", e)
        }
        recorder?.release()
        mRecordRunning = false
        NativeLog.i(TAG, "recordLoop EXIT")
    }

    private fun requestPermission() {
        NativeLog.i(TAG, "requestPermission")
        val context = GameLiveInstance.context
        // No request is made below M, which matches hasRecordAudioPermission already reporting
        // true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.requestPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO_PERMISSION
            )
        }
    }

    private fun startRecordInternal() {
        if (mRecordRunning) {
            NativeLog.w(TAG, "startRecordInternal Record Thread Running.")
            return
        }
        // Marked before the thread exists so a second call returns early; stopRecord then joins
        // any earlier thread before a new one begins.
        mRecordRunning = true
        stopRecord()
        startRecordThread()
    }

    private fun startRecordThread() {
        mRecordThreadExit = false
        mRecordThread = Thread { recordLoop() }
        mRecordThread!!.name = "GameLive-AudioRecord"
        mRecordThread!!.priority = Thread.NORM_PRIORITY
        mRecordThread!!.start()
        NativeLog.i(TAG, "startRecordThread done")
    }

    private fun stopRecordThread() {
        // Clearing the reference first makes repeated stops return early; join blocks the caller
        // until the current read returns and the recorder is released.
        val t: Thread = mRecordThread ?: return
        NativeLog.i(TAG, "stopRecordThread START")
        mRecordThread = null
        mRecordThreadExit = true
        if (t.isAlive) {
            t.join()
        }
        NativeLog.i(TAG, "stopRecordThread END")
    }

    companion object {
        private const val TAG = "GameLiveAudioRecorder_"
        /**
         * Request code matched in onRequestPermissionsResult; the host must forward its permission
         * result with this code for a pending start to proceed.
         */
        const val REQUEST_RECORD_AUDIO_PERMISSION = 17895970

        const val BUFFER_SIZE = 8192
        const val SAMPLE_RATE = 16000
        const val CHANNEL_NUM = 2
        const val AUDIO_MIME = "audio/mp4a-latm"
    }
}
