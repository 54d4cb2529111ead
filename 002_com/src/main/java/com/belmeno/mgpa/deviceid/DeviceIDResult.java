package com.belmeno.mgpa.deviceid;

/**
 * How an advertising-ID lookup ended; the ID comes beside it only with SUCCESS.
 */
public enum DeviceIDResult {
    SUCCESS,
    OAID_GET_NULL,
    OAID_GET_EXCEPTION,
    OAID_SERVICE_BIND_EXCEPTION,
    VENDOR_NOT_SUPPORT
}
