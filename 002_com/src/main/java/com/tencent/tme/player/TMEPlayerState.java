package com.tencent.tme.player;

/**
 * States a player reports through {@link TMEVideoPlayControlCallback#onState}. {@link TMESPlayer}
 * reports Preparing, Playing, UserPaused and Stopped for the calls made on it; the player it wraps
 * reports Prepared, Complete and Error.
 */
public enum TMEPlayerState {
    Preparing,
    Prepared,
    Playing,
    UserPaused,
    Stopped,
    Interrupt,
    Complete,
    Error
}
