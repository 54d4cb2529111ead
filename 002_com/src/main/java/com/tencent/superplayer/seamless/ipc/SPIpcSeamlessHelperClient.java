/*
 * Hands a player to the SeamlessCore service for a seamless switch to full screen. jumpScene first
 * checks that the service is available. It then puts the player token and a Binder for a proxy
 * wrapping the player into a Bundle and sends it through the service client. Callers get only
 * RESULT_OK or RESULT_SERVICE_NOT_AVAILABLE. prepareJumpScene forwards a preparation notice
 * without any availability check.
 */
package com.tencent.superplayer.seamless.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.utils.LogUtil;

/**
 * 负责客户端与SeamlessCore服务的交互管理
 */
public class SPIpcSeamlessHelperClient {

    private static final String TAG = "SPIpcSeamlessHelperClient";

    private SPIpcSeamlessServiceClient mServiceClient;

    public static final int RESULT_OK = 0;
    public static final int RESULT_SERVICE_NOT_AVAILABLE = -1;

    public SPIpcSeamlessHelperClient(Context context) {
        mServiceClient = SPIpcSeamlessServiceClient.getInstance(context);
    }

    /**
     * Replaces the client used by later calls; being package-private, only code in this package
     * can swap it.
     */
    void setServiceClient(SPIpcSeamlessServiceClient serviceClient) {
        mServiceClient = serviceClient;
    }

    /**
     * 调用代理端进行无缝转全屏
     */
    public int jumpScene(ISuperPlayer player) {
        // 远端服务未连接
        if (!mServiceClient.isServiceAvailable()) {
            return RESULT_SERVICE_NOT_AVAILABLE;
        }

        // 传递token & binder
        Bundle bundle = new Bundle();
        bundle.putString("param_player_token", player.getToken());
        // A new proxy is built on every call, so the remote side gets a binder that calls back
        // into this player.
        IBinder playerBinder = new SPIpcSeamlessRemotePlayerProxy(player).asBinder();
        // Wrapped so the binder can travel in the Bundle as a Parcelable.
        bundle.putParcelable("param_player_binder", new BinderWrapper(playerBinder));

        try {
            mServiceClient.jumpScene(bundle);
        } catch (RemoteException re) {
            LogUtil.e(TAG, "jumpScene fail ", re);
            // A remote failure is reported with the same code as an unconnected service, so
            // callers cannot tell the two apart.
            return RESULT_SERVICE_NOT_AVAILABLE;
        }

        return RESULT_OK;
    }

    /**
     * 转全屏前通知服务端做准备
     */
    public void prepareJumpScene() {
        // Unlike jumpScene, this does not check isServiceAvailable first.
        mServiceClient.prepareJumpScene();
    }

}
