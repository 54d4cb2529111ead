/*
 * Defines a binder callback through which the receiving side is handed a key and message string
 * pair. A receiver subclasses Stub and implements onMessage, and Stub's onTransact unpacks the
 * incoming parcel into that call. A caller wraps a received IBinder with asInterface, which
 * returns the local object when one is attached under the descriptor and otherwise a Proxy that
 * packs the call into a parcel. Both ends must agree on the descriptor and the transaction code,
 * and Proxy writes key then msg in the same order onTransact reads them.
 */
package com.tencent.tme.biz.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * sdk与app行为交互
 */
public interface HostListener extends IInterface {
    /**
     * 执行指令
     */
    void onMessage(String key, String msg) throws RemoteException;

    abstract class Stub extends Binder implements HostListener {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface on receipt, so
         * both ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.tencent.tme.biz.api.HostListener";

        /**
         * The only call code, so onTransact routes FIRST_CALL_TRANSACTION to onMessage.
         */
        static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface hand back this
            // object directly to callers in the same process, with no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.tme.biz.api.HostListener interface,
         * generating a proxy if needed.
         */
        public static HostListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns non-null only when the binder is a local object attached under this
            // descriptor; a remote binder falls through to a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof HostListener))) {
                return ((HostListener) iin);
            }
            return new Proxy(obj);
        }

        public static HostListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns true only when no default is set yet and impl is non-null; any later call
         * returns false and keeps the first default.
         */
        public static boolean setDefaultImpl(HostListener impl) {
            // Only the first non-null default implementation is kept
            if (Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onMessage: {
                    // Rejects a parcel whose interface token does not match before any argument is
                    // read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not know, so the caller's transact sees false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements HostListener {
            /**
             * Static, so one default is shared by every Proxy and is consulted only when transact
             * returns false.
             */
            public static HostListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            /**
             * 执行指令
             */
            @Override
            public void onMessage(java.lang.String key, java.lang.String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(msg);
                    // Flags 0 makes this a synchronous call that waits for the reply parcel.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMessage, _data, _reply, 0);
                    // When the remote side did not handle the code and a default exists, the call
                    // is replayed locally on the default; otherwise readException rethrows any
                    // exception the remote side wrote.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMessage(key, msg);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, usable as a local placeholder or as the
     * value passed to setDefaultImpl.
     */
    class Default implements HostListener {
        /**
         * 执行指令
         */
        @Override
        public void onMessage(java.lang.String key, java.lang.String msg) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
