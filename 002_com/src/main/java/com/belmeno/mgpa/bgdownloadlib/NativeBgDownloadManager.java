/*
 * Declares the JNI entry points of bgdownloadlib, which loads when the class initializes, and
 * provides static callbacks that forward each download event to the shared BgDownloader4TGPA
 * instance.
 */
package com.belmeno.mgpa.bgdownloadlib;

public class NativeBgDownloadManager
{
    public static final String TAG = "[NativeBgDownloadMgr]";
    public native void nOnJNICreate(final String externalPath, final String configFile);
    public native boolean nStartLoad();
    public native void nStopLoad();
    public native void nTick();
    
    static {
        System.loadLibrary("bgdownloadlib");
    }
    
    /**
     * Being private and static, these callbacks can only be reached from this class or through
     * JNI, where they are looked up by name and signature, so renaming them or changing their
     * parameter types breaks that lookup.
     */
    private static void onDownloadError(final int errorCode) {
        BgDownloader4TGPA.getInstance().onDownloadError(errorCode);
    }
    
    /**
     * The third argument arrives as fileCount here but is passed on as downHandle.
     */
    public static void onDownloadInit(final String[] fileNames, final long[] sizes, final int fileCount) {
        BgDownloader4TGPA.getInstance().onDownloadInit(fileNames, sizes, fileCount);
    }
    
    private static void onDownloadProgress(final String filePath, final long currentBytes, final long totalBytes) {
        BgDownloader4TGPA.getInstance().onDownloadProgress(filePath, currentBytes, totalBytes);
    }
    
    private static void onDownloadReturn(final String filePath, final int result) {
        BgDownloader4TGPA.getInstance().onDownloadReturn(filePath, result);
    }
    
    private static void onDownloadSuccess() {
        BgDownloader4TGPA.getInstance().onDownloadSuccess();
    }
}
