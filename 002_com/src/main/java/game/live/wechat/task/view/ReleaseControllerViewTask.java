package game.live.wechat.task.view;

import android.view.ViewGroup;

/**
 * Takes the live web widget off the screen and destroys its web view (run on the UI thread).
 */
public class ReleaseControllerViewTask implements Runnable {
    public final LiveControllerView controllerView;

    public ReleaseControllerViewTask(LiveControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public void run() {
        if (controllerView.webView != null) {
            controllerView.removeView(controllerView.webView);
            controllerView.webView.destroy();
            controllerView.webView = null;
        }
        if (controllerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) controllerView.getParent()).removeView(controllerView);
        }
    }
}
