/*
 * Wraps a native background downloader behind one shared instance. onCreate initializes GCloud and
 * hands the app's external files directory and a config file name to native code. startLoad and
 * stopLoad start and stop the native download, and tick forwards periodic calls to it. The static
 * callbacks in NativeBgDownloadManager forward download events to the shared instance, which
 * relays each one to the registered PreDownloadCallback; an error or success also stops the load.
 * bRunning keeps startLoad from starting twice until stopLoad clears it.
 */
package com.belmeno.mgpa.bgdownloadlib;

import android.content.Context;
import android.util.Log;

import com.tencent.gcloud.GCloud;

public class BgDownloader4TGPA {
    private static final String TAG = "[BgDownloader4TGPA]";
    private static final BgDownloader4TGPA sInstance;

    private boolean bRunning;
    private PreDownloadCallback mCallback = null;
    private final NativeBgDownloadManager mNative;

    static {
        System.loadLibrary("gcloudcore");
        System.loadLibrary("gcloud");
        System.loadLibrary("TDataMaster");
        sInstance = new BgDownloader4TGPA();
    }

    /**
     * Callbacks from NativeBgDownloadManager always reach sInstance, never an object made directly
     * with this public constructor.
     */
    public BgDownloader4TGPA() {
        bRunning = false;
        mNative = new NativeBgDownloadManager();
    }
    public static BgDownloader4TGPA getInstance() {
        return sInstance;
    }


    /**
     * Returns early without telling native code anything when context is null, GCloud fails to
     * initialize, or no external files directory is available.
     */
    public void onCreate(Context context, final String configFile) {
        if (context == null) return;

        Log.d(TAG, "[onCreate]: " + configFile);

        boolean initSucc = GCloud.Instance.initialize(context.getApplicationContext());
        if (!initSucc) {
            Log.d("BgDownloader4TGPA", "GCloud Initialize failed");
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so that case is
        // checked before getPath.
        final java.io.File externalDir = context.getExternalFilesDir("");
        if (externalDir == null) return;
        final String externalPath = externalDir.getPath();
        mNative.nOnJNICreate(externalPath, configFile);
    }

    public void onDestroy() {
    }

    /**
     * Notifies the callback first, then stops the native load and clears bRunning so that
     * startLoad can run again.
     */
    protected void onDownloadError(int error) {
        if (mCallback != null) mCallback.onDownloadError(error);
        stopLoad();
    }
    protected void onDownloadInit(String[] fileList, long[] sizeList, int downHandle) {
        if (mCallback != null) mCallback.onDownloadInit(fileList, sizeList, downHandle);
    }
    protected void onDownloadProgress(String filePath, long downloadedSize, long totalSize) {
        if (mCallback != null) mCallback.onDownloadProgress(filePath, downloadedSize, totalSize);
    }
    protected void onDownloadReturn(String filePath, int error) {
        if (mCallback != null) mCallback.onDownloadReturn(filePath, error);
    }
    /**
     * As with errors, success ends the run: the callback hears it first, then stopLoad resets
     * bRunning.
     */
    protected void onDownloadSuccess() {
        if (mCallback != null) mCallback.onDownloadSuccess();
        stopLoad();
    }

    /**
     * Passing null mutes all event forwarding, because each event method checks mCallback before
     * using it.
     */
    public void setCallback(PreDownloadCallback cb) {
        mCallback = cb;
    }

    /**
     * Returns false without calling native code while a previous start is still marked running;
     * bRunning becomes true only when nStartLoad reports success.
     */
    public boolean startLoad() {
        if (bRunning) {
            Log.d(TAG, "PreDownloadStart is already running");
            return false;
        }
        boolean bSucc = mNative.nStartLoad();
        if (bSucc) {
            Log.d(TAG, "PreDownloadStart Success");
            bRunning = true;
        } else {
            Log.d(TAG, "PreDownloadStart Failed");
        }
        return bSucc;
    }

    /**
     * Clears the flag and calls native stop unconditionally, so it may be called when nothing is
     * running.
     */
    public void stopLoad() {
        bRunning = false;
        mNative.nStopLoad();
        Log.d(TAG, "PreDownloadStop");
    }

    public void tick() {
        mNative.nTick();
    }
}
