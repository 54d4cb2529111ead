package com.tencent.superplayer.seamless.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One call of a Proxy of the seamless IPC interfaces, as the aidl tool's proxies make it: the interface token and
 * the arguments parcelled, the binder transacted, the remote exception rethrown, the result read, both parcels
 * recycled.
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
}
