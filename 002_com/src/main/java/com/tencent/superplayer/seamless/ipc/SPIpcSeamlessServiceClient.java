/*
 * Process-wide singleton that binds to SPIpcSeamlessService and forwards jumpScene requests to it.
 * prepareJumpScene starts the bind, mIsConnecting stops overlapping binds, and the
 * ServiceConnection sets or clears mSeamlessService as the service connects and disconnects.
 * Binding completes asynchronously, and jumpScene calls mSeamlessService directly, so it needs a
 * prior prepareJumpScene and a completed onServiceConnected.
 */
package com.tencent.superplayer.seamless.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.superplayer.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

class SPIpcSeamlessServiceClient {

    public static final String TAG = "SPIpcSeamlessServiceClient";

    private static SPIpcSeamlessServiceClient sInstance;

    /**
     * Set and cleared by mConnection's callbacks, which run on the main thread, while other
     * threads may read it.
     */
    ISeamlessService mSeamlessService;

    ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG,"connected service");
            mSeamlessService = ISeamlessService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i(TAG,"service disconnected");
            mSeamlessService = null;
            // Clearing the flag lets the next prepareJumpScene start a fresh bind instead of
            // returning early as if one were still in progress.
            mIsConnecting.compareAndSet(true, false);
        }
    };

    /**
     * True from the moment a bind is attempted. It stays true after a successful connection and is
     * reset only by a failed bind or a disconnect, so concurrent callers start at most one
     * bindService.
     */
    private AtomicBoolean mIsConnecting = new AtomicBoolean(false);
    private Context mAppContext;

    private void connectServiceIfNeeded() {
        if (isServiceAvailable()) {
            System.out.println("isServiceAvailable");
            return;
        }

        if (!mIsConnecting.compareAndSet(false, true)) {
            System.out.println("mIsConnecting");
            LogUtil.i(TAG,"isConnecting...return");
            return;
        }

        Intent intent = new Intent(mAppContext, SPIpcSeamlessService.class);
        LogUtil.i(TAG,"try connect service");
        boolean bound = false;
        try {
            bound = mAppContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } finally {
            // A failed bind never calls back, so the flag is cleared for the next call to retry.
            if (!bound) {
                mIsConnecting.set(false);
            }
        }
    }

    private SPIpcSeamlessServiceClient(Context context) {
        // Keeps only the application context, so the singleton never holds on to an activity
        // passed by its first caller; contexts passed by later callers are ignored.
        mAppContext = context.getApplicationContext();
    }

    public static SPIpcSeamlessServiceClient getInstance(Context context) {
        SPIpcSeamlessServiceClient inst = sInstance;
        if (inst == null) {
            synchronized (SPIpcSeamlessServiceClient.class) {
                if (null == sInstance) {
                    sInstance = new SPIpcSeamlessServiceClient(context);
                }
                inst = sInstance;
            }
        }
        return inst;
    }

    public boolean isServiceAvailable() {
        ISeamlessService service = mSeamlessService;
        // A non-null interface whose binder has died counts as unavailable, so
        // connectServiceIfNeeded will bind again unless a bind is still marked in progress.
        boolean isServiceAvailable = (service != null && service.asBinder().isBinderAlive());
        LogUtil.i(TAG,"isServiceAvailable = " + isServiceAvailable);
        return isServiceAvailable;
    }


    public void jumpScene(Bundle bundle) throws RemoteException {
        // The service's boolean result is discarded, and a RemoteException is passed on to the
        // caller.
        mSeamlessService.jumpScene(bundle);
    }

    public void prepareJumpScene() {
        // Only starts the asynchronous bind; the service can be used once onServiceConnected has
        // run.
        connectServiceIfNeeded();
    }
}
