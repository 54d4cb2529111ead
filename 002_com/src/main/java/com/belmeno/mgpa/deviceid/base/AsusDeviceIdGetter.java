/*
 * Gets the OAID from the ASUS supplementary device-ID service. bindAsusService binds to it by
 * explicit component and action, and handleBinder reads the ID from the connected binder and
 * reports the outcome to the listener.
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

public class AsusDeviceIdGetter extends BaseDeviceIdGetter {

    public AsusDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    public void bindAsusService() {
        Intent intent = new Intent();
        ComponentName cm = new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        intent.setComponent(cm);
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        // handleBinder runs directly on the thread that delivers onServiceConnected, unlike the
        // Honor and Huawei getters, which start a new thread.
        bindService(intent, new ServiceCallback() {
            @Override
            public void onServiceConnected(IBinder binder) {
                handleBinder(binder);
            }
        });
    }

    /**
     * A null or empty OAID is reported as OAID_GET_NULL, and any exception from the stub, such as
     * a RemoteException, as OAID_GET_EXCEPTION; both pass a null ID.
     */
    private void handleBinder(IBinder binder) {
        try {
            AsusService service = AsusService.Stub.asInterface(binder);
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
