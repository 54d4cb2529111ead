/*
 * Controller contract for the player's state layer. It is bound to a container, an IPlayer and an
 * IPlayerStateCallback, and it receives the ISubModule player callbacks, play result codes,
 * network changes, and the start and failure of stream requests. It also takes an
 * IPlayerNetworkPolicy and a VideoStateCtrl.ShowMode, and it can force a given state view to show.
 */
package com.tencent.tme.live.player.playerview.state;

import android.os.Message;
import android.view.ViewGroup;

import com.tencent.tme.live.player.playerview.player.IPlayer;
import com.tencent.tme.live.player.playerview.policy.IPlayerNetworkPolicy;
import com.tencent.tme.live.player.playerview.submodule.ISubModule;
import com.tencent.tme.live.player.playerview.ui.IPlayerStateCallback;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;

public interface IVideoStateCtrl extends ISubModule {
    void bindSamplePlayerModule(ViewGroup viewGroup, IPlayer player, IPlayerStateCallback playerStateCallback);

    boolean executeNetworkPolicyBeforeStartPlay();

    void forceShowCtrlStateView(int state);

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    void handlePlayerEvent(TMEPlayerEvent playerEvent, Message message);

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    void handlePlayerState(TMEPlayerState playerState, Message message);

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    void handlePlayingProgress(long progress, int rate);

    void monitorPlayResult(int result);

    void onNetworkStateChanged(int networkType);

    void onRequestStreamFailed();

    void onStartRequestVideoStream();

    void setPlayerNetworkPolicy(IPlayerNetworkPolicy playerNetworkPolicy);

    void setVideoStateCtrlLayerMode(VideoStateCtrl.ShowMode showMode);
}
