/*
 * Stand-in for the maker's player core (not served; the engine's thumb player): a player of one
 * URL, the members that the code calls. TPPlayerFactory makes the one implementation.
 */
package com.tencent.thumbplayer.api;

public interface ITPPlayer {
    interface IOnPreparedListener {
        void onPrepared(ITPPlayer player);
    }

    interface IOnErrorListener {
        void onError(ITPPlayer player, int module, int errorType, int errorCode, String description);
    }

    void setOnPreparedListener(IOnPreparedListener listener);

    void setOnErrorListener(IOnErrorListener listener);

    void setPlayerOptionalParam(TPOptionalParam param);

    void setDataSource(String url);

    void prepareAsync();
}
