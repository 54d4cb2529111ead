/*
 * Stand-in for the maker's player core (not served): one decoded audio frame.
 */
package com.tencent.thumbplayer.api;

public class TPAudioFrameBuffer {
    public byte[][] data;
    public int[] size;
    public int format;
    public int sampleRate;
    public long channelLayout;
    public long ptsMs;
    public int nbSamples;
    public int channels;
}
