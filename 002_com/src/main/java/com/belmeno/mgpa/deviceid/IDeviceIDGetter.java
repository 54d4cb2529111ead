package com.belmeno.mgpa.deviceid;

/**
 * Receives the result of one getter's lookup.
 */
public interface IDeviceIDGetter {
    void onComplete(DeviceIDResult result, String oaid);
}
