/*
 * Builds a JavaScript statement that defines a WxGameJsCoreEnv object and evaluates it in the
 * given web view. The object holds the game's id, name and user id, the display's real pixel size,
 * support info, a pending message, an SDK version string and a channel-live flag. Afterwards the
 * task sets mIsInjected and clears the message field, so each message goes out with one injection
 * only.
 */
package game.live.task;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.mars.ilink.xlog.Log;
import com.tencent.wx.gamelive.WXGameLive;

import java.util.Locale;

public class InjectJsEnvTask implements Runnable {
    private static final String TAG = "WXGameLive";

    public InjectJsEnvTask(WXGameLive.i_2 owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void run() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) owner.this$0.mContext.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics gives the full display size without subtracting system decorations such
        // as the navigation bar.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // Without this step, String.valueOf inside escapeJs would inject a null message as the
        // text null; the other string fields get no such replacement.
        if (owner.this$0.mMsgFromWeChat == null) {
            owner.this$0.mMsgFromWeChat = "";
        }
        // Environment object for the game's JS side; numbers must stay ASCII digits
        String env = String.format(Locale.US,
                "const WxGameJsCoreEnv={};"
                        + "WxGameJsCoreEnv.gameAppID='%s';"
                        + "WxGameJsCoreEnv.gameAppName='%s';"
                        + "WxGameJsCoreEnv.userId='%s';"
                        + "WxGameJsCoreEnv.windowWidth=%d;"
                        + "WxGameJsCoreEnv.windowHeight=%d;"
                        + "WxGameJsCoreEnv.supportInfo='%s';"
                        + "WxGameJsCoreEnv.msgFromWeChat='%s';"
                        + "WxGameJsCoreEnv.sdkVersion='%s';"
                        + "WxGameJsCoreEnv.supportStartChannelLive=%d",
                escapeJs(owner.this$0.mGameAppId), escapeJs(owner.this$0.mGameName), escapeJs(owner.this$0.mUserId),
                displayMetrics.widthPixels, displayMetrics.heightPixels, escapeJs(owner.this$0.mCheckSupportInfo),
                escapeJs(owner.this$0.mMsgFromWeChat), "1.3.3.f1.202403151700", owner.this$0.mSupportStartChannelLive);
        Log.i(TAG, "evaluateJavascript:" + env);

        webView.evaluateJavascript(env, null);
        owner.this$0.mIsInjected = true;
        owner.this$0.mMsgFromWeChat = null;
    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == (char) 0x2028 || c == (char) 0x2029 || c == '<' || c == '>') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public final WXGameLive.i_2 owner;
    public final WebView webView;
}
