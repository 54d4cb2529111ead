/*
 * Base for ID getters that bind a vendor service. bindService binds with BIND_AUTO_CREATE, hands
 * the binder to the subclass's ServiceCallback on connect, then unbinds at once, so each binding
 * serves one read. A refused or failed bind reports OAID_SERVICE_BIND_EXCEPTION with a null ID; on
 * success the callback reports the result.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.utils.LogUtil;

/**
 * A getter that asks a vendor's bound service. When the service can't be bound the listener gets
 * OAID_SERVICE_BIND_EXCEPTION; once it is connected the callback reads the ID and the service is
 * unbound.
 */
public abstract class BaseDeviceIdGetter {
    protected Context mContext;
    protected IDeviceIDGetter listener;

    public BaseDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        this.mContext = context;
        this.listener = listener;
    }

    protected void bindService(Intent intent, final ServiceCallback callback) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The callback runs before unbinding, so it must read what it needs from the
                // binder during this call.
                callback.onServiceConnected(service);
                mContext.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            bound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            LogUtil.error("bind device id service exception.", e);
            bound = false;
        }
        if (!bound) {
            LogUtil.print("bind device id service failed: " + intent);
            // The listener hears of a failed bind on the calling thread, before bindService
            // returns.
            listener.onComplete(DeviceIDResult.OAID_SERVICE_BIND_EXCEPTION, null);
        }
    }

    public interface ServiceCallback {
        void onServiceConnected(IBinder binder);
    }
}
