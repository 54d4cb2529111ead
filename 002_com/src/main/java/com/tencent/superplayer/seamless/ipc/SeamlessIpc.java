package com.tencent.superplayer.seamless.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.function.Function;

/**
 * The parts that every interface of the seamless IPC shares, as the aidl tool writes them into each: a Stub's
 * asInterface and the start of its onTransact, and one call of a Proxy (the interface token and the arguments
 * parcelled, the binder transacted, the remote exception rethrown, the result read, both parcels recycled).
 */
final class SeamlessIpc {

    interface Writer {
        void write(Parcel data);
    }

    interface Reader<T> {
        T read(Parcel reply);
    }

    private SeamlessIpc() {
    }

    static <T> T call(IBinder remote, String descriptor, int code, Writer writer, Reader<T> reader) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (writer != null) {
                writer.write(data);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reader == null ? null : reader.read(reply);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** A binder as the interface: null for null, the object itself where it lives in this process, else a Proxy. */
    static <T extends IInterface> T asInterface(IBinder obj, String descriptor, Class<T> type, Function<IBinder, T> proxy) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(descriptor);
        return type.isInstance(local) ? type.cast(local) : proxy.apply(obj);
    }

    /** The start of a Stub's onTransact: answers the interface query (true), else checks the caller's token. */
    static boolean answerInterface(int code, Parcel data, Parcel reply, String descriptor) {
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
        }
        return false;
    }
}
