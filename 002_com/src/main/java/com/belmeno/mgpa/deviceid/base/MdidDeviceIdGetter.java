/*
 * Gets the OAID through the com.mdid.msa service. bindMdidService first checks that the package is
 * installed and reports VENDOR_NOT_SUPPORT if it is not. Otherwise it binds to MsaKlService with a
 * start action and two extras, and handleBinder reads the ID from the connected binder.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.utils.LogUtil;
import com.belmeno.mgpa.deviceid.utils.OSUtil;

public class MdidDeviceIdGetter extends BaseDeviceIdGetter {

    public MdidDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    public void bindMdidService() {
        // When the package is missing, the listener receives VENDOR_NOT_SUPPORT right away on the
        // calling thread, and no bind is attempted.
        if (!OSUtil.checkAppExsits(mContext, "com.mdid.msa")) {
            LogUtil.debug("This device is not support for getting device id.");
            listener.onComplete(DeviceIDResult.VENDOR_NOT_SUPPORT, null);
            return;
        }

        Intent intent = new Intent();
        ComponentName cm = new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
        intent.setComponent(cm);

        intent.setAction("com.bun.msa.action.start.service");
        // Passes the caller's own package name and a runinset flag of true as intent extras.
        intent.putExtra("com.bun.msa.param.pkgname", mContext.getPackageName());
        intent.putExtra("com.bun.msa.param.runinset", true);

        bindService(intent, new ServiceCallback() {
            @Override
            public void onServiceConnected(IBinder binder) {
                handleBinder(binder);
            }
        });
    }

    /**
     * Public, unlike the other getters' handleBinder, so callers outside the class can use it too.
     * A null or empty ID maps to OAID_GET_NULL and an exception to OAID_GET_EXCEPTION.
     */
    public void handleBinder(IBinder binder) {
        try {
            MdidService service = MdidService.Stub.asInterface(binder);
            String oaId = service.getOaid();
            if (TextUtils.isEmpty(oaId)) {
                listener.onComplete(DeviceIDResult.OAID_GET_NULL, null);
            } else {
                listener.onComplete(DeviceIDResult.SUCCESS, oaId);
            }
        } catch (Exception e) {
            LogUtil.error("get device id exception!", e);
            listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
        }
    }
}
