package com.tencent.superplayer.seamless.ipc;

import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The seamless service's contract: a client hands over a player (its token and its IRemotePlayer binder, in a Bundle).
 * Written by hand in the form the aidl tool gives: a local Stub is handed back as itself, a remote binder is
 * wrapped in a Proxy that parcels each call with the method's transaction code (SeamlessIpc.call).
 */
public interface ISeamlessService extends IInterface {

    boolean jumpScene(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ISeamlessService {
        private static final String DESCRIPTOR = "com.tencent.superplayer.seamless.ipc.ISeamlessService";

        static final int TRANSACTION_jumpScene = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISeamlessService asInterface(IBinder obj) {
            return SeamlessIpc.asInterface(obj, DESCRIPTOR, ISeamlessService.class, Proxy::new);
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
                case TRANSACTION_jumpScene: {
                    Bundle bundle = data.readTypedObject(Bundle.CREATOR);
                    boolean result = jumpScene(bundle);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISeamlessService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean jumpScene(Bundle bundle) throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_jumpScene, data -> data.writeTypedObject(bundle, 0), reply -> reply.readInt() != 0);
            }
        }
    }
}
