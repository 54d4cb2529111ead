/*
 * Receives a network policy's decision: refuse mobile playback, pause, or resume.
 */
package com.tencent.tme.live.player.playerview.policy;

public interface IPolicyCallback {
    void cannotPlayOnMobileNetwork();

    void onPause();

    void onResumePlay();
}
