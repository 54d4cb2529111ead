/*
 * Carries a player info event, with an optional SEI payload, from the player's process to the
 * listener's process. Stub.asInterface gives the local object itself when it lives in this
 * process, and a Proxy otherwise. The Proxy parcels the int, two longs and the typed object in
 * order. The Stub's onTransact reads them back in that order and calls the implementation.
 */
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
public interface OnInfoListener extends IInterface {

    void onInfo(int what, long arg1, long arg2, ParcelableVideoSeiInfo seiInfo) throws RemoteException;

    abstract class Stub extends Binder implements OnInfoListener {
        private static final String DESCRIPTOR = "com.tencent.superplayer.seamless.ipc.OnInfoListener";

        /**
         * The single call code shared by the Proxy's send and onTransact's switch; the two must
         * match.
         */
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface recognise this object as local
            // and skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static OnInfoListener asInterface(IBinder obj) {
            return SeamlessIpc.asInterface(obj, DESCRIPTOR, OnInfoListener.class, Proxy::new);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Consumes the interface query, and for call codes checks the caller's interface token
            // before the arguments are read.
            if (SeamlessIpc.answerInterface(code, data, reply, DESCRIPTOR)) {
                return true;
            }
            switch (code) {
                case TRANSACTION_onInfo: {
                    int what = data.readInt();
                    long arg1 = data.readLong();
                    long arg2 = data.readLong();
                    // readTypedObject first reads a presence marker, so a null seiInfo written by
                    // writeTypedObject comes back as null rather than failing.
                    ParcelableVideoSeiInfo seiInfo = data.readTypedObject(ParcelableVideoSeiInfo.CREATOR);
                    onInfo(what, arg1, arg2, seiInfo);
                    // The Proxy's readException expects this marker before it returns normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the Proxy, so two proxies for the same
                // remote object give the same asBinder.
                return mRemote;
            }

            @Override
            public void onInfo(int what, long arg1, long arg2, ParcelableVideoSeiInfo seiInfo) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_onInfo, data -> {
                        data.writeInt(what);
                        data.writeLong(arg1);
                        data.writeLong(arg2);
                        // Flags 0 because seiInfo is an argument going out, not a return value
                        // being written back.
                        data.writeTypedObject(seiInfo, 0);
                    }, null);
            }
        }
    }
}
