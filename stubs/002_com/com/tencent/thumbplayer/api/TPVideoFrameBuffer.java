/*
 * Stand-in for the maker's player core (not served): one decoded video frame (RGBA in data[0]).
 */
package com.tencent.thumbplayer.api;

public class TPVideoFrameBuffer {
    public byte[][] data;
    public int dstWidth;
    public int dstHeight;
    public long ptsMs;
}
