/*
 * Stand-in for the danmaku engine fork (not served): the drawing view's clock, in ms since start.
 */
package com.tencent.tme.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
