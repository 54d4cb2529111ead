package com.tencent.zplan.thumbplayer.core.api;

/**
 * What the engine asks of one playback of the thumb player (filled before setDataSourceURL). A start
 * position of -1 leaves the player's own default.
 */
public class TPPlayerNativeMediaOptions {
    public boolean enableAudioCallback;
    public long startPositionMS = -1;
}
