package game.live.wechat.task.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The live web widget's container over the game: it holds the widget's web view. Its context is the
 * game's activity (UninitLiveTask releases it on that activity's UI thread).
 */
public class LiveControllerView extends FrameLayout {
    public final Context context;
    public WebView webView;

    public LiveControllerView(Context context, WebView webView) {
        super(context);
        this.context = context;
        this.webView = webView;
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
