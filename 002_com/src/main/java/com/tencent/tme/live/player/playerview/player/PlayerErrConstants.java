/*
 * Status codes returned by the play and resume calls: zero means the request went through, and
 * each negative value names the check that stopped it.
 */
package com.tencent.tme.live.player.playerview.player;

public class PlayerErrConstants {
    public static final int NORMAL = 0;
    public static final int PLAYER_BACKGROUND = -4;
    public static final int PLAYER_NETWORK_UNAVAILABLE = -5;
    public static final int PLAYER_NULL = -1;
    public static final int PLAYER_PLAYER_INNER_ERROR = -7;
    public static final int PLAYER_PLAYER_OFFLINE_MODE = -8;
    public static final int PLAYER_ROOM_INFO_NULL = -6;
    public static final int VIDEO_ADDRESS_NULL = -9;
    public static final int VIDEO_URL_SAME = -3;
    public static final int VIDEO_VID_NULL = -2;
}
