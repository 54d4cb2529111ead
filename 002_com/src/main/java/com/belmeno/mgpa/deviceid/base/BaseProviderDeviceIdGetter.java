/*
 * Holds the context and result listener that content-provider getters use; it has no lookup logic
 * of its own.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.Context;

import com.belmeno.mgpa.deviceid.IDeviceIDGetter;

/**
 * A getter that reads a vendor's content provider.
 */
public class BaseProviderDeviceIdGetter {
    protected Context mContext;
    protected IDeviceIDGetter listener;

    public BaseProviderDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        this.mContext = context;
        this.listener = listener;
    }
}
