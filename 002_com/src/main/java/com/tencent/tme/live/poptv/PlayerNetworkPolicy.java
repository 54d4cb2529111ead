/*
 * Maps network-state codes from the player's state controller to player actions. Code 3 pauses
 * playback and code 2 resumes it. Code 1 resumes only after the user has dismissed the 4G warning;
 * otherwise it reports that playback is blocked. Any other code is ignored.
 */
package com.tencent.tme.live.poptv;

import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.player.playerview.policy.IPlayerNetworkPolicy;
import com.tencent.tme.live.player.playerview.policy.IPolicyCallback;

public class PlayerNetworkPolicy implements IPlayerNetworkPolicy {

    /**
     * Once set, this stays true for the life of this instance.
     */
    private boolean userHasIgnored4GWarning = false;

    public PlayerNetworkPolicy(PopTVCfgBean popTvCfgBean) {
    }

    @Override
    public void handleNetworkChanged(int networkState, IPolicyCallback callback) {
        if (networkState == 3) {
            callback.onPause();
        } else if (networkState == 2) {
            callback.onResumePlay();
        } else if (networkState == 1) {
            // mobileNetworkPlayEnabled simply returns the flag that markUserIgnored4GWarning sets.
            if (mobileNetworkPlayEnabled()) {
                callback.onResumePlay();
            } else {
                callback.cannotPlayOnMobileNetwork();
            }
        }
    }

    @Override
    public void markUserIgnored4GWarning() {
        userHasIgnored4GWarning = true;
    }

    @Override
    public boolean mobileNetworkPlayEnabled() {
        return userHasIgnored4GWarning;
    }
}
