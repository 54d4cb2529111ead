/*
 * Carries a player error report from the process that runs the player back to the process that
 * registered the listener. The receiving side turns the binder into the interface through
 * Stub.asInterface. Calling onError on the resulting Proxy writes the four arguments into a parcel
 * in order and transacts them. The Stub's onTransact on the other side reads them back in the same
 * order and invokes the implementation's onError.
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
public interface OnErrorListener extends IInterface {

    void onError(int module, int errorType, int errorCode, String extraInfo) throws RemoteException;

    abstract class Stub extends Binder implements OnErrorListener {
        private static final String DESCRIPTOR = "com.tencent.superplayer.seamless.ipc.OnErrorListener";

        /**
         * The one transaction code of this interface; the Proxy sends it and onTransact switches
         * on it, so both sides must keep the same value.
         */
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in
            // SeamlessIpc.asInterface returns it directly within the same process instead of
            // wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static OnErrorListener asInterface(IBinder obj) {
            return SeamlessIpc.asInterface(obj, DESCRIPTOR, OnErrorListener.class, Proxy::new);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the interface query and, for call codes, checks that the parcel starts with
            // DESCRIPTOR before any argument is read.
            if (SeamlessIpc.answerInterface(code, data, reply, DESCRIPTOR)) {
                return true;
            }
            switch (code) {
                case TRANSACTION_onError: {
                    // Reads in exactly the order the Proxy writes, three ints then the string;
                    // changing the order on one side requires the same change on the other.
                    int module = data.readInt();
                    int errorType = data.readInt();
                    int errorCode = data.readInt();
                    String extraInfo = data.readString();
                    onError(module, errorType, errorCode, extraInfo);
                    // Marks the reply as free of exception, which readException in
                    // SeamlessIpc.call expects to find before it returns.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnErrorListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onError(int module, int errorType, int errorCode, String extraInfo) throws RemoteException {
                // The reader is null because onError returns nothing, so call only checks the
                // reply for an exception and returns null; flags 0 makes the transaction wait for
                // the other side.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_onError, data -> {
                        data.writeInt(module);
                        data.writeInt(errorType);
                        data.writeInt(errorCode);
                        data.writeString(extraInfo);
                    }, null);
            }
        }
    }
}
