package com.tencent.superplayer.seamless.ipc;

import android.content.Context;
import android.os.Bundle;

import com.tencent.superplayer.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The service side of the seamless hand-off: SPIpcSeamlessService hands it each client's jumpScene Bundle
 * (the player's token and its IRemotePlayer binder, put there by SPIpcSeamlessHelperClient). The player is
 * kept under its token for the scene that takes it over, which drives it through IRemotePlayer.
 */
public class SPIpcSeamlessHelperServer {

    private static final String TAG = "SPIpcSeamlessHelperServer";

    private static SPIpcSeamlessHelperServer sInstance;

    private final Map<String, IRemotePlayer> mRemotePlayers = new HashMap<>();

    /**
     * One per process; the context is the service's, which the hand-off needs nothing of yet.
     */
    public static synchronized SPIpcSeamlessHelperServer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPIpcSeamlessHelperServer();
        }
        return sInstance;
    }

    /**
     * Takes over the client's player; false when the Bundle lacks the token or the player's binder.
     */
    public boolean clientJumpScene(Bundle data) {
        data.setClassLoader(BinderWrapper.class.getClassLoader());
        String token = data.getString("param_player_token");
        BinderWrapper wrapper = data.getParcelable("param_player_binder");
        IRemotePlayer player = wrapper == null ? null : IRemotePlayer.Stub.asInterface(wrapper.getBinder());
        if (token == null || player == null) {
            LogUtil.e(TAG, "clientJumpScene: no player token or binder");
            return false;
        }
        synchronized (mRemotePlayers) {
            mRemotePlayers.put(token, player);
        }
        LogUtil.i(TAG, "clientJumpScene: took over player " + token);
        return true;
    }

    /**
     * The player handed over under this token, or null.
     */
    public IRemotePlayer getRemotePlayer(String token) {
        synchronized (mRemotePlayers) {
            return mRemotePlayers.get(token);
        }
    }
}
