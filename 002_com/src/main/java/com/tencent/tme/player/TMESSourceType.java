package com.tencent.tme.player;

/** A live stream or an on-demand video. */
public enum TMESSourceType {
    LiveStream,
    OnlineVideo
}
