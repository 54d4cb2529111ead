/*
 * Supplies the room to play; TMESSamplePlayer reads it on each doPlay.
 */
package com.tencent.tme.live.player.playerview.player;

import com.tencent.tme.live.framework.model.TVChannel;

public interface IVideoSource {
    TVChannel.Room getRoom();
}
