/*
 * Stand-in for the maker's video player SDK (not served): the options of one opening.
 */
package com.tencent.superplayer.api;

public class SuperPlayerOption {
    public boolean enableAudioFrameOutput;
    public boolean enableVideoFrameOutput;
    public boolean accurateSeekOnOpen;

    public static SuperPlayerOption obtain() {
        return new SuperPlayerOption();
    }
}
