/*
 * Reads the OAID from the Flyme open-ID content provider and reports the outcome to the listener
 * synchronously, on the calling thread. queryOaidProvider queries the provider with "oaid" as the
 * selection argument, takes the value column of the first row, and closes the cursor in finally
 * whenever one was returned. isProviderAvailable only feeds a debug log line.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.utils.LogUtil;

public class MeizuDeviceIdGetter extends BaseProviderDeviceIdGetter {

    public MeizuDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    /**
     *  通过 Provider 读取设备ID-魅族.
     */
    public void queryOaidProvider() {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        Cursor cursor = null;
        try {
            // Availability is logged but not checked; support is decided by the query itself,
            // where a null cursor becomes VENDOR_NOT_SUPPORT and an empty one OAID_GET_NULL.
            LogUtil.debug("the device support to get id: " + isProviderAvailable());
            cursor = mContext.getContentResolver().query(uri, null, null, new String[] {"oaid"}, null);
            if (cursor == null) {
                listener.onComplete(DeviceIDResult.VENDOR_NOT_SUPPORT, null);
                return;
            }
            if (!cursor.moveToFirst()) {
                listener.onComplete(DeviceIDResult.OAID_GET_NULL, null);
                return;
            }

            String oaId = cursor.getString(cursor.getColumnIndex("value"));
            if (!TextUtils.isEmpty(oaId)) {
                listener.onComplete(DeviceIDResult.SUCCESS, oaId);
                // The code and expired columns are read only for the debug log that follows.
                int status_code = cursor.getInt(cursor.getColumnIndex("code"));
                long expired = cursor.getLong(cursor.getColumnIndex("expired"));
                LogUtil.debug("get device info code: %d, expired: %d", status_code, expired);
            } else {
                listener.onComplete(DeviceIDResult.OAID_GET_NULL, null);
            }
        } catch (Exception e) {
            LogUtil.error("get device id exception.", e);
            listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resolves the provider authority through the package manager; any exception counts as
     * unavailable.
     */
    private boolean isProviderAvailable() {
        boolean _supported = false;
        try {
            ProviderInfo info = mContext.getPackageManager().resolveContentProvider("com.meizu.flyme.openidsdk", 0);
            if (info != null) {
                _supported = true;
            }
        } catch (Exception ignore) {
        }

        return _supported;
    }
}
