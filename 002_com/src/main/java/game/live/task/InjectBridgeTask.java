/*
 * Loads the bridge script from the assets of the bridge's context and runs it in the controller
 * view's web view when that view exists. It then tells the event delegate the page has loaded and
 * pushes the current headset state to owner.this$0. The delegate and headset steps run even when
 * there is no web view or the script could not be read.
 */
package game.live.task;

import com.tencent.mars.ilink.xlog.Log;
import com.tencent.wx.gamelive.WXGameLive;

import game.live.wechat.task.view.GameJsBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InjectBridgeTask implements Runnable {
    private static final String TAG = "WXGameLive";

    public InjectBridgeTask(WXGameLive.i_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameJsBridge jsBridge = owner.this$0.mGameJsBridge;

        // Read the bridge script from the assets; null if it cannot be read
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        String wxgameBridge;
        try {
            inputStream = jsBridge.context.getAssets().open("wxgame_bridge.js");
            outputStream = new ByteArrayOutputStream();
            // Copies the asset in 2048-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[2048];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // toString decodes the bytes with the platform's default charset.
            wxgameBridge = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the script becomes null, and the later steps still run.
            wxgameBridge = null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (owner.this$0.mLiveControllerView.webView != null) {
            Log.i(TAG, "onWebViewPageFinished");
            owner.this$0.mLiveControllerView.webView.evaluateJavascript(wxgameBridge, null);
        }
        if (owner.this$0.mLiveEventDelegate != null) {
            owner.this$0.mLiveEventDelegate.onWebViewLoaded();
        }

        int headsetState = owner.this$0.mHeadsetPlugObserver.getHeadsetState();
        owner.this$0.onNotifyHeadsetState(headsetState);
    }

    public final WXGameLive.i_2 owner;
}
