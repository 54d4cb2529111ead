/*
 * Adds nothing beyond the ISubModule callbacks for the danmu view.
 */
package com.tencent.tme.live.player.playerview.danmu;

import com.tencent.tme.live.player.playerview.submodule.ISubModule;

public interface IDanmuView extends ISubModule {

}
