/*
 * Stand-in for the video VIP/pay SDK's listener list (the SDK is not served): listeners registered once
 * each, told in registration order; one may unregister while it is told.
 */
package com.tencent.paysdk.util;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerMgr<T> {
    public interface INotifyCallback<T> {
        void onNotify(T callback);
    }

    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(T listener) {
        listeners.remove(listener);
    }

    public void startNotify(INotifyCallback<T> callback) {
        for (T listener : listeners) {
            callback.onNotify(listener);
        }
    }
}
