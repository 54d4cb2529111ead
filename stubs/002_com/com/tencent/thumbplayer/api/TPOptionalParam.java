/*
 * Stand-in for the maker's player core (not served): one keyed option of a player.
 */
package com.tencent.thumbplayer.api;

public class TPOptionalParam {
    private int key;
    private Object value;

    public TPOptionalParam buildBoolean(int key, boolean value) {
        this.key = key;
        this.value = value;
        return this;
    }

    public TPOptionalParam buildLong(int key, long value) {
        this.key = key;
        this.value = value;
        return this;
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
