package game.live.wechat.task.view;

import android.content.Context;

/**
 * The game's side of the live web widget's JS bridge: InjectBridgeTask reads the bridge script
 * (assets/wxgame_bridge.js) through its context.
 */
public class GameJsBridge {
    public final Context context;

    public GameJsBridge(Context context) {
        this.context = context;
    }
}
