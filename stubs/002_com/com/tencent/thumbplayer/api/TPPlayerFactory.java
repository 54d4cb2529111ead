/*
 * Stand-in for the maker's player core (not served; the engine's thumb player): makes players.
 * Each one hands on to the video player SDK's stand-in player (superplayer.api), which opens a local
 * MP4 (a path or file:// URL) on the main looper's clock; any other URL gives an error there (no
 * network player here). Option 100 is the start position.
 */
package com.tencent.thumbplayer.api;

import android.content.Context;

import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.api.SuperPlayerFactory;
import com.tencent.superplayer.api.SuperPlayerOption;

import java.util.ArrayList;
import java.util.List;

public class TPPlayerFactory {
    public static ITPPlayer createTPPlayer(Context context) {
        return new CorePlayer(context);
    }

    private static final class CorePlayer implements ITPPlayer {
        private final Context context;
        private final ISuperPlayer player;
        private final List<TPOptionalParam> params = new ArrayList<>();
        private String url;

        CorePlayer(Context context) {
            this.context = context;
            player = SuperPlayerFactory.createMediaPlayer(context, 0, null);
        }

        @Override
        public void setOnPreparedListener(IOnPreparedListener listener) {
            player.setOnVideoPreparedListener(listener == null ? null : p -> listener.onPrepared(this));
        }

        @Override
        public void setOnErrorListener(IOnErrorListener listener) {
            player.setOnErrorListener(listener == null ? null : (p, module, type, code, description) -> {
                listener.onError(this, module, type, code, description);
                return false;
            });
        }

        @Override
        public void setPlayerOptionalParam(TPOptionalParam param) {
            params.add(param);
        }

        @Override
        public void setDataSource(String url) {
            this.url = url;
        }

        @Override
        public void prepareAsync() {
            if (url == null) {
                throw new IllegalStateException("no data source");
            }
            long startPositionMs = 0;
            for (TPOptionalParam param : params) {
                if (param.getKey() == 100) {
                    startPositionMs = (Long) param.getValue();
                }
            }
            player.setPlayerOptionalParamList(params);
            player.openMediaPlayer(context, SuperPlayerFactory.createVideoInfoForUrl(url, 0, null), startPositionMs,
                    SuperPlayerOption.obtain());
        }
    }
}
