/*
 * Decides how playback reacts to a network change and reports its choice through an
 * IPolicyCallback.
 */
package com.tencent.tme.live.player.playerview.policy;

public interface IPlayerNetworkPolicy {
    void handleNetworkChanged(int networkType, IPolicyCallback policyCallback);

    void markUserIgnored4GWarning();

    boolean mobileNetworkPlayEnabled();
}
