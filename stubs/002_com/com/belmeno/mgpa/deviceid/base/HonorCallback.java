/*
 * Stand-in for the Honor phone's advertising-ID service callback (a device's service, not rebuilt).
 */
package com.belmeno.mgpa.deviceid.base;

import android.os.Bundle;

public class HonorCallback {
    public interface Listener {
        void onStatus(int type, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue);

        /** code 0 with the ID under "oa_id_flag". */
        void onResult(int code, Bundle resultBundle);
    }
}
