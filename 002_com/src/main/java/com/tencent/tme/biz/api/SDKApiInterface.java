/*
 * Defines the binder interface through which the host calls into the SDK: send a key and message
 * pair and get an int back, and register or unregister a HostListener for calls in the other
 * direction. On the receiving side Stub routes three transaction codes to the abstract methods; on
 * the calling side Proxy packs the same calls into parcels, and asInterface chooses between the
 * local object and a Proxy. registerListener sends the listener as a binder, and the receiver
 * rebuilds it with HostListener.Stub.asInterface, getting the listener itself in-process or a
 * HostListener proxy otherwise. Argument and result order must match between Proxy and onTransact.
 */
package com.tencent.tme.biz.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 接口，定义sdk中与app交互的行为内容
 */
public interface SDKApiInterface extends IInterface {
    /**
     * 执行指令
     */
    int sendCommand(String key, String msg) throws RemoteException;

    /**
     * 注册listener监听
     */
    void registerListener(HostListener listener) throws RemoteException;

    /**
     * 解绑注册监听listener
     */
    void unRegisterListener() throws RemoteException;

    abstract class Stub extends Binder implements SDKApiInterface {
        /**
         * Interface token written by every Proxy call and checked by enforceInterface, so both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.tencent.tme.biz.api.SDKApiInterface";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2; caller and receiver must share this
         * numbering or calls reach the wrong method.
         */
        static final int TRANSACTION_sendCommand = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_unRegisterListener = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Attaching under DESCRIPTOR makes asInterface return this object itself to
            // same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SDKApiInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local Stub is found here and used directly; a remote binder yields null and is
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof SDKApiInterface))) {
                return ((SDKApiInterface) iin);
            }
            return new Proxy(obj);
        }

        public static SDKApiInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation; it returns false once a default exists
         * or when impl is null.
         */
        public static boolean setDefaultImpl(SDKApiInterface impl) {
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

        /**
         * Returns the Stub itself, which is the binder a caller ends up holding for this object.
         */
        public android.os.IBinder asBinder() {
            return this;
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
                case TRANSACTION_sendCommand: {
                    // Rejects a mismatched interface token before the two strings are read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _result = this.sendCommand(_arg0, _arg1);
                    reply.writeNoException();
                    // The result follows writeNoException, matching Proxy, which calls
                    // readException before readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(descriptor);
                    HostListener _arg0;
                    // When Proxy wrote a null binder for a null listener, asInterface returns
                    // null, so registerListener implementations can receive null.
                    _arg0 = HostListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterListener: {
                    data.enforceInterface(descriptor);
                    // The parcel carries only the token, so no listener identity reaches
                    // unRegisterListener.
                    this.unRegisterListener();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall to Binder's handling, which returns false for codes it
                    // does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements SDKApiInterface {
            /**
             * Static default shared by every Proxy, used only when transact returns false.
             */
            public static SDKApiInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 执行指令
             */
            @Override
            public int sendCommand(java.lang.String key, java.lang.String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(msg);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendCommand, _data, _reply, 0);
                    // When the remote side did not handle the code, the default's result is
                    // returned directly; the finally block still recycles both parcels.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().sendCommand(key, msg);
                    }
                    // Rethrows any exception the remote side reported before the int result is
                    // read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Assigned only on the normal path; the fallback path returns earlier.
                return _result;
            }

            /**
             * 注册listener监听
             */
            @Override
            public void registerListener(HostListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder rather than failing on asBinder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // Same fallback as sendCommand: only a false status with a default set replays
                    // the call locally.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerListener(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 解绑注册监听listener
             */
            @Override
            public void unRegisterListener() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent; no listener is passed, so the receiver
                    // chooses what to drop on its own.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unRegisterListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unRegisterListener();
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Recycled in finally so an exception from transact or readException does not
                    // leak the parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: sendCommand returns 0, the listener calls do nothing, and asBinder
     * returns null.
     */
    class Default implements SDKApiInterface {
        /**
         * 执行指令
         */
        @Override
        public int sendCommand(java.lang.String key, java.lang.String msg) throws RemoteException {
            return 0;
        }

        /**
         * 注册listener监听
         */
        @Override
        public void registerListener(HostListener listener) throws RemoteException {

        }

        /**
         * 解绑注册监听listener
         */
        @Override
        public void unRegisterListener() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
