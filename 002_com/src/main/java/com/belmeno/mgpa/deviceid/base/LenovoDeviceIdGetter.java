/*
 * Gets the OAID from the ZUI device-ID service. bindLenovoService binds by explicit component, and
 * handleBinder reads the ID from the connected binder and reports it to the listener.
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

public class LenovoDeviceIdGetter extends BaseDeviceIdGetter {

    public LenovoDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    public void bindLenovoService() {
        Intent intent = new Intent();
        ComponentName cm = new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        intent.setComponent(cm);
        // No action is set, so the explicit component alone selects the service; handleBinder runs
        // directly on the thread that delivers onServiceConnected.
        bindService(intent, new ServiceCallback() {
            @Override
            public void onServiceConnected(IBinder binder) {
                handleBinder(binder);
            }
        });
    }

    /**
     * A null or empty ID gives OAID_GET_NULL, and any exception, such as a RemoteException from
     * the stub, gives OAID_GET_EXCEPTION; both pass a null ID.
     */
    private void handleBinder(IBinder binder) {
        try {
            LenovoService service = LenovoService.Stub.asInterface(binder);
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
