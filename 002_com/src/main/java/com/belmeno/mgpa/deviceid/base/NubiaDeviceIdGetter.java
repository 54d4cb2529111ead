/*
 * Gets the OAID from the Nubia identity content provider by calling its getOAID method through a
 * ContentProviderClient, and reports the result to the listener on the calling thread. The
 * returned Bundle carries a code, where 0 means success, plus an id or a message. Systems below
 * API 17 and devices without the provider are reported as VENDOR_NOT_SUPPORT.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.utils.LogUtil;

public class NubiaDeviceIdGetter extends BaseProviderDeviceIdGetter {

    public NubiaDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    public void fetchNubiaOaid() {
        try {
            int versionCode = Build.VERSION.SDK_INT;
            // ContentProviderClient.call, used below, exists only from API 17 (JELLY_BEAN_MR1), so
            // older systems are reported as unsupported.
            if (versionCode < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                LogUtil.debug("not support, the device os version is too low.");
                listener.onComplete(DeviceIDResult.VENDOR_NOT_SUPPORT, null);
                return;
            }

            Uri uri = Uri.parse("content://cn.nubia.identity/identity");
            ContentProviderClient mIOpenID = mContext.getContentResolver().acquireContentProviderClient(uri);
            if (mIOpenID == null) {
                LogUtil.debug("the device get id failed, uri get null.");
                listener.onComplete(DeviceIDResult.VENDOR_NOT_SUPPORT, null);
                return;
            }
            Bundle bundle;
            try {
                bundle = mIOpenID.call("getOAID", null, null);
            } finally {
                // ContentProviderClient.close exists only from API 24 (N), so older systems use
                // release; both run in finally, so the client is freed even when call throws.
                if (versionCode >= Build.VERSION_CODES.N) {
                    mIOpenID.close();
                } else {
                    mIOpenID.release();
                }
            }
            if (bundle == null) {
                LogUtil.debug("get device id failed, bundle is null!.");
                listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
                return;
            }
            // A missing code defaults to -1, so a bundle without one counts as a failure; for
            // example, a bundle holding only a message gives OAID_GET_EXCEPTION.
            int code = bundle.getInt("code", -1);
            if (code != 0) {
                String message = bundle.getString("message");
                LogUtil.debug("get device id failed, msg: " + message);
                listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
                return;
            }

            String oaId = bundle.getString("id");
            if (TextUtils.isEmpty(oaId)) {
                listener.onComplete(DeviceIDResult.OAID_GET_NULL, null);
            } else {
                listener.onComplete(DeviceIDResult.SUCCESS, oaId);
            }
        } catch (Exception e) {
            LogUtil.error("get device id exception.", e);
            listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
        }
    }
}
