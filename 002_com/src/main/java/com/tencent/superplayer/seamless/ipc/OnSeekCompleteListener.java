package com.tencent.superplayer.seamless.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A player callback sent back across the seamless IPC (registered through IRemotePlayer).
 * Written by hand in the form the aidl tool gives: a local Stub is handed back as itself, a remote binder is
 * wrapped in a Proxy that parcels each call with the method's transaction code (SeamlessIpc.call).
 */
public interface OnSeekCompleteListener extends IInterface {

    void onSeekComplete() throws RemoteException;

    abstract class Stub extends Binder implements OnSeekCompleteListener {
        private static final String DESCRIPTOR = "com.tencent.superplayer.seamless.ipc.OnSeekCompleteListener";

        static final int TRANSACTION_onSeekComplete = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnSeekCompleteListener asInterface(IBinder obj) {
            return SeamlessIpc.asInterface(obj, DESCRIPTOR, OnSeekCompleteListener.class, Proxy::new);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SeamlessIpc.answerInterface(code, data, reply, DESCRIPTOR)) {
                return true;
            }
            switch (code) {
                case TRANSACTION_onSeekComplete: {
                    onSeekComplete();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnSeekCompleteListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSeekComplete() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_onSeekComplete, null, null);
            }
        }
    }
}
