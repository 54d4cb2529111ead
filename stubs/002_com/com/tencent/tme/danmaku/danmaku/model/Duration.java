/*
 * Stand-in for the danmaku engine fork (not served): how long an item stays on screen.
 */
package com.tencent.tme.danmaku.danmaku.model;

public class Duration {
    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
