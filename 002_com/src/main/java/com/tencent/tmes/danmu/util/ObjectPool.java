/*
 * Keeps up to size reusable objects in a SparseArray keyed by slot index 0 to size-1. acquire
 * takes the lowest filled slot and empties it. When every slot is empty, acquire calls the
 * supplied factory with null instead. release stores an object in the lowest empty slot unless
 * that same instance is already held. acquire, release and destroy all synchronize on the pool.
 */
package com.tencent.tmes.danmu.util;

import android.util.SparseArray;

public class ObjectPool<T> {

    private final static String TAG = "astonyang|ObjectPool";

    private SparseArray<T> objects;
    private int size;
    private String tag;

    public ObjectPool(int size, String tag) {
        this.size = size;
        this.tag = tag;

        objects = new SparseArray<>(size);
    }

    /**
     * Compares by identity, not equals.
     */
    private boolean contain(T object) {
        for (int i = 0 ; i < size ; i += 1) {
            if (objects.get(i) == object) {
                return true;
            }
        }
        return false;
    }

    private int used() {
        int c = 0;
        for (int i = 0 ; i < size ; i += 1) {
            if (objects.get(i) != null) {
                c += 1;
            }
        }
        return c;
    }

    public synchronized T acquire(ViewExt.Callback<Void, T> createCallback) {
        T object = null;
        int index = -1;
        for (int i = 0 ; i < size ; i += 1) {
            if (objects.get(i) != null) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            // With size 0 the pool is always empty, so every call creates a new object.
            object = createCallback.onCallback(null);
        } else {
            object = objects.get(index);
            objects.remove(index);
        }

        return object;
    }

    public synchronized void destroy() {
        objects.clear();
    }

    public synchronized void release(T object) {
        if (contain(object)) {
            return;
        }
        int index = -1;
        for (int i = 0 ; i < size ; i += 1) {
            if (objects.get(i) == null) {
                index = i;
                break;
            }
        }

        // When the pool is full the object is left to the garbage collector
        if (index != -1) {
            objects.put(index, object);
        }
    }
}
