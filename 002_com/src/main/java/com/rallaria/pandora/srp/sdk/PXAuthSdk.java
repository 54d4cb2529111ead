/*
 * Wraps a native authorization library behind a lazily created singleton. The constructor loads
 * two native libraries and remembers whether both loaded. setSecretKey initializes the native side
 * with the first non-null key and keeps the key only when init returns 1. verifyAuth runs init
 * again if it has not yet succeeded, then returns true only when the native check returns 1.
 * verifyDestroy releases the key so a new one can be set.
 */
package com.rallaria.pandora.srp.sdk;

import com.rallaria.pandora.srp.util.log.LogUtil;

public class PXAuthSdk {
    private static final String TAG = "PSR PXAuthSdk";
    private static volatile PXAuthSdk sInstance = null;

    private boolean isLoadSuccess;
    private String  secretKey = null;
    private boolean isInitSuccess = false;

    public static PXAuthSdk getInstance() {
        if (sInstance == null) {
            sInstance = new PXAuthSdk();
        }
        return sInstance;
    }

    private PXAuthSdk() {
        // A local flag collects the outcome of both loads, and the field is assigned once at the
        // end.
        boolean isLoadSuccess = true;
        try {
            System.loadLibrary("pxauth");
            System.loadLibrary("GameJoyRecorderAuthApi");
            LogUtil.i(TAG, "GameJoyRecorderAuthApi LoadSuccess");
        } catch (UnsatisfiedLinkError e) {
            isLoadSuccess = false;
            LogUtil.i(TAG, "GameJoyRecorderAuthApi Load Fail msg:" + e);
        }

        this.isLoadSuccess = isLoadSuccess;
    }

    public native String PxaGetSdkVersion();

    public native int PxaVerifyInit(String secretKey);

    public native int PxaVerifyAuth(String secretKey);

    public native void PxaVerifyDestroy(String secretKey);

    public String getSDKVersion() {
        // Returns an empty string when the libraries did not load, without calling native code.
        return isLoadSuccess ? this.PxaGetSdkVersion() : "";
    }

    /**
     * Returns 0 without a native call if a key is already held, the argument is null, or loading
     * failed; any native result other than 1 leaves the key unset.
     */
    public int setSecretKey(String secretKey) {
        int result = 0;
        if (this.secretKey == null && secretKey != null && this.isLoadSuccess) {
            result = this.PxaVerifyInit(secretKey);
            if (result == 1) {
                this.isInitSuccess = true;
                this.secretKey = secretKey;
            }
        }
        return result;
    }

    public boolean verifyAuth() {
        boolean isLoadSuccess = this.isLoadSuccess;
        boolean verified = false;
        if (!isLoadSuccess) {
            return false;
        } else {
            if (!isInitSuccess) {
                // Retries init with the stored key; any result other than 1 makes verifyAuth
                // return false.
                int result = this.PxaVerifyInit(secretKey);
                if(result != 1) {
                    LogUtil.i(TAG, "PxaVerifyInit failed with result: " + result);
                    return false;
                }
                isInitSuccess = true;
            }
            // A missing key is passed to the native check as an empty string.
            String key = secretKey == null? "": secretKey;
            if (PxaVerifyAuth(key) == 1) {
                verified = true;
            }
        }
        return verified;
    }

    /**
     * Does nothing when no key is held; afterwards setSecretKey can accept a key again.
     */
    public void verifyDestroy() {
        if (secretKey != null) {
            PxaVerifyDestroy(secretKey);
            secretKey = null;
        }
    }
}
