/*
 * Reporting sub-module that records play-start and player-creation times and receives play result
 * codes.
 */
package com.tencent.tme.live.player.playerview.report;

import com.tencent.tme.live.player.playerview.submodule.ISubModule;

public interface IVideoReport extends ISubModule {
    void monitorPlayResult(int result);

    void updatePlayStartTimestamp(long timestamp);

    void updatePlayerCreateTimestamp(long timestamp);
}
