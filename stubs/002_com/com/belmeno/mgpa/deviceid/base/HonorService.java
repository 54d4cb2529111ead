/*
 * Stand-in for the Honor phone's advertising-ID system service (a device's service, not rebuilt):
 * the Binder that the service returns. A run binds a local Stub of its own (see README).
 */
package com.belmeno.mgpa.deviceid.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class HonorService {
    private static final String DESCRIPTOR = HonorService.class.getName();

    /** The service when the binder is a local Stub, else null. */
    public static Stub asInterface(IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof Stub ? (Stub) local : null;
    }

    public abstract static class Stub extends Binder implements IInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Answers through listener.onResult. */
        public abstract void queryOaid(HonorCallback.Listener listener);

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
