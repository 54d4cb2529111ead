package com.tencent.tme.player;

/** The player SDK's log lines. */
public interface TMEVideoPlayLogCallback {
    void onLog(String tag, String content);
}
