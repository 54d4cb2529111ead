/*
 * Stand-in for the maker's video player SDK (not served): what the player read from the media.
 */
package com.tencent.superplayer.api;

public class SuperPlayerMediaInfo {
    int videoFps;

    public int getVideoFps() {
        return videoFps;
    }
}
