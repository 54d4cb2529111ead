package com.tencent.tme.player;

/**
 * Events a player reports through {@link TMEVideoPlayControlCallback#onEvent}. HttpRequest carries
 * a {@link TMESPlayerRequest} in the message's obj, which the host answers.
 */
public enum TMEPlayerEvent {
    Unkown,
    FirstFrameRendered,
    BufferingStart,
    BufferingEnd,
    ReachHLSAdTag,
    OneLoopComplete,
    SwitchDefinitionEnd,
    RefreshPlayerEnd,
    DownloadProgressUpdate,
    DownloadError,
    GetStreamInfoEnd,
    SeekingEnd,
    HttpRequest
}
