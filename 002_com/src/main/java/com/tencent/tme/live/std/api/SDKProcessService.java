/*
 * Bound service whose binder lets the host register a HostListener and send commands. init is
 * routed to SDKAPIImplement together with this service, which supplies the context and the route
 * back. All other commands go to SDKAPIImplement's dispatcher. Replies from the SDK return through
 * sendMessageToHost to whichever listener is registered at that moment.
 */
package com.tencent.tme.live.std.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tme.biz.api.HostListener;
import com.tencent.tme.biz.api.SDKApiInterface;
import com.tencent.tme.log.TMELog;

public class SDKProcessService extends Service {
    private static final String TAG = "SDKProcessService";
    private HostListener mHostListener;

    private final SDKApiInterface.Stub mBinder = new SDKApiInterface.Stub() {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (Exception e) {
                e.printStackTrace();
                TMELog.e(TAG, "onTransact Exception:" + e.getMessage());
                reply.writeNoException();
                reply.writeInt(406);
                reply.writeString(e.getMessage());
                return true;
            }
        }

        @Override
        public void registerListener(HostListener hostListener) throws RemoteException {
            // A null listener leaves the current one in place.
            if (hostListener != null) mHostListener = hostListener;
        }

        @Override
        public void unRegisterListener() throws RemoteException {
            mHostListener = null;
        }

        @Override
        public int sendCommand(String event, String param) throws RemoteException {

            // A null event throws here, and onTransact answers it with 406.
            if(event.equals("init"))
            {
                return SDKAPIImplement.getInstance().init(param,SDKProcessService.this);
            }
            return SDKAPIImplement.getInstance().sendCommand(event, param);
        }
    };

    public void sendMessageToHost(String event, String content) {
        // Copied to a local so a concurrent unRegisterListener cannot null it between the check
        // and the call.
        HostListener hostListener = mHostListener;
        if (hostListener != null) {
            try {
                hostListener.onMessage(event, content);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate this service after killing it while started.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
