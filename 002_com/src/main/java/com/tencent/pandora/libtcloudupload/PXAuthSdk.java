/*
 * Gates the upload calls behind a native authorization library. A lazily created single instance
 * records whether that library answered a version query. Init stores the key once the native Init
 * returns 1, and VerifyAuth checks that stored key again with the native library on every call.
 * VerifyAuth reports false until Init has succeeded, so Init must be called first.
 */
package com.tencent.pandora.libtcloudupload;

import android.util.Log;

import com.pixui.pxauth.PxAuthAPI;

public class PXAuthSdk
{
    public static final int PXA_CODE_FOR_OK = 1;
    public static final int PXA_CODE_FOR_FAIL = 0;
    private static final String TAG = "TCloudUpload PXAuthSdk";
    /**
     * Set only in the constructor; when false, Init and VerifyAuth skip the native calls and
     * report failure.
     */
    private boolean isLoadSuccess;
    private String secretKey = null;
    private boolean isVerifyInitSuccess;
    private static volatile PXAuthSdk sInstance = null;

    public static PXAuthSdk getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new PXAuthSdk();
        }
        return sInstance;
    }

    private PXAuthSdk()
    {
        try {
            // 检测是否加载so成功
            isLoadSuccess = true;
            isVerifyInitSuccess = false;

            String version = PxAuthAPI.GetSdkVersion();
            Log.i(TAG, "isloadSuccess true, version: " + version);
        } catch (Exception e) {
            isLoadSuccess = false;
            isVerifyInitSuccess = false;
            String msg = " LoadFail" + e.getMessage();
            Log.i(TAG, msg);
        }
    }
    /**
     * A null key fails at once. After one success, any later call returns true without calling the
     * native Init again, even if the key is different.
     */
    public boolean Init(String secretKey)
    {
        if (secretKey == null)
        {
            return false;
        }
        if(this.secretKey != null && isVerifyInitSuccess){
            return true;
        }
        int ret = PXA_CODE_FOR_FAIL;

        if (isLoadSuccess) {
            try {
                ret = PxAuthAPI.Init(secretKey);
                if (ret == 1) {
                    this.isVerifyInitSuccess = true;
                    this.secretKey = secretKey;
                }
            } catch (Exception e) {
                // A throw leaves no stored key, so VerifyAuth keeps failing until a later Init
                // succeeds.
                this.isVerifyInitSuccess = false;
                this.secretKey = null;
                String errinfo = "pxVerifyInit Fail " + e.getMessage();
                Log.e(TAG, errinfo);
            }
        }
        return ret == PXA_CODE_FOR_OK;
    }


    public boolean VerifyAuth()
    {
        int ret = PXA_CODE_FOR_FAIL;
        // All three must hold; otherwise ret stays PXA_CODE_FOR_FAIL and the method returns false
        // without touching the native library.
        if (isLoadSuccess && this.secretKey != null && this.isVerifyInitSuccess) {

            try {
                ret = PxAuthAPI.Verify(this.secretKey);
            } catch (Exception e) {
                String errinfo = "pxVerifyAuth Fail" + e.getMessage();
                Log.e(TAG, errinfo);
            }
        }
        return ret == PXA_CODE_FOR_OK;
    }

}
