/*
 * Stand-in for the maker's player core (not served): the SEI info a player's onInfo hands out, the fields read.
 */
package com.tencent.thumbplayer.api;

public class TPPlayerMsg {
    public static class TPVideoSeiInfo {
        public int videoCodecType;
        public int videoSeiType;
        public int seiDataSize;
        public byte[] seiData;
    }
}
