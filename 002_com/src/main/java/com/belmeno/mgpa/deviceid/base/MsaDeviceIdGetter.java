/*
 * Gets the OAID from an MSA service in the com.android.creator package. bindMsaService binds with
 * an action restricted to that package, and handleBinder reads the ID from the connected binder on
 * the callback's thread and reports it to the listener.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.utils.LogUtil;

public class MsaDeviceIdGetter extends BaseDeviceIdGetter {

    public MsaDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    public void bindMsaService() {
        // setPackage makes the intent explicit, which bindService requires from Android 5.0 on.
        Intent intent = new Intent("android.service.action.msa");
        intent.setPackage("com.android.creator");
        bindService(intent, new ServiceCallback() {
            @Override
            public void onServiceConnected(IBinder binder) {
                handleBinder(binder);
            }
        });
    }
    /**
     * A null or empty ID yields OAID_GET_NULL and any exception OAID_GET_EXCEPTION, both with a
     * null ID.
     */
    private void handleBinder(IBinder binder) {
        try {
            MsaService service = MsaService.Stub.asInterface(binder);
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
