/*
 * JNI bridge to native audio decoding, recording and video cut/merge code, exposed as an eagerly
 * created singleton. The static initializer loads WGRecorder only when the Wwise switch is on,
 * then avbase and MMCodecSdk, and records whether every load succeeded. systemLoadLibrary retries
 * the last two loads after a failure. Callers should check isSystemLoadSuccess before using the
 * native methods.
 */
package com.rallaria.pandora.srp.sdk;

import android.content.res.AssetManager;

import com.rallaria.pandora.srp.util.log.LogUtil;

import sdk.config.ConfigStore;

import java.nio.ByteBuffer;

public class MMCodecSdk {
    private static boolean  isLoadSuccess = false;
    private static final String TAG = "PSR MMCodecSdk";

    private static volatile MMCodecSdk sInstance = null;

    static {
        try {
            if(ConfigStore.wwiseSwitch.isOn()){
                System.loadLibrary("WGRecorder");
            }
            // If any load throws, the later loads are skipped and isLoadSuccess stays false.
            System.loadLibrary("avbase");
            System.loadLibrary("MMCodecSdk");

            isLoadSuccess = true;
            LogUtil.i(TAG, "isloadSuccess true: ");
        } catch (UnsatisfiedLinkError e) {
            isLoadSuccess = false;
            LogUtil.e(TAG, e.getMessage(), e);
        }
        // The instance is created even when loading failed, so getInstance does not return null
        // after class initialization.
        sInstance = new MMCodecSdk();
    }

    private MMCodecSdk(){
    }
    public static MMCodecSdk getInstance(){
        return sInstance;
    }

    public boolean isSystemLoadSuccess(){
        return isLoadSuccess;
    }

    /**
     * Returns at once if the earlier loads succeeded; otherwise it retries only avbase and
     * MMCodecSdk, not WGRecorder.
     */
    public void systemLoadLibrary() {
        LogUtil.i(TAG, "systemLoadLibrary");
        if(isLoadSuccess) {
            return;
        }
        try {
            System.loadLibrary("avbase");
            System.loadLibrary("MMCodecSdk");
            isLoadSuccess = true;
            LogUtil.i(TAG, "isloadSuccess true: ");
        } catch (UnsatisfiedLinkError e) {
            isLoadSuccess = false;
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Each native method throws UnsatisfiedLinkError if called while its library is not loaded.
     */
    public native boolean DecodeAudioToFile(String inFile, String outFile, int bitrate);
    public native boolean AudioDecode(AssetManager assetManager, String outFilePath, int bitrate);
    public native int ReadAudioBytes(byte[] buffer, int size);
    public native int ReadAudioData(ByteBuffer buffer, int size);
    public native int[] GetAudioConfig();
    public native int GetAudioSamplesPerFrame();
    public native void EnableVariableIsRecording(boolean enable);
    public native void StartRecord();
    public native void StopRecord();
    public native void SetLogLevel(int level);
    public native void SetWwiseListenerStatus(boolean isListening);
    public native String NativeGetPackageName();
    public native boolean ReleaseCallback();
    public native boolean SetCallback(Class callback_context, RecordCallback callback);
    public native int VideoCutMerge(VideoCutAudioInfo[] videoCutAudioInfo);
 }
