/*
 * Stand-in for the Huawei phone's advertising-ID system service (a device's service, not rebuilt): the
 * interface that its bound Binder offers. A run binds a local Stub of its own (see README).
 */
package com.belmeno.mgpa.deviceid.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface HuaweiService extends IInterface {
    String getOaid() throws RemoteException;

    boolean isLimited() throws RemoteException;

    abstract class Stub extends Binder implements HuaweiService {
        private static final String DESCRIPTOR = HuaweiService.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service's interface when the binder is a local one, else null. */
        public static HuaweiService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof HuaweiService ? (HuaweiService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
