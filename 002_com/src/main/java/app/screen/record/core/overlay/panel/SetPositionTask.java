package app.screen.record.core.overlay.panel;

import android.view.WindowManager;

import app.overlay.record.RecordDialog;

/**
 * Places the record panel at the given fractions of the room it can move in, clamped to the screen,
 * and keeps that position.
 */
public class SetPositionTask implements Runnable {
    public final RecordDialog dialog;
    public final float xRate, yRate;

    public SetPositionTask(RecordDialog dialog, float xRate, float yRate) {
        this.dialog = dialog;
        this.xRate = xRate;
        this.yRate = yRate;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams params = dialog.getLayoutParams();
        int roomX = Math.max(0, dialog.screenWidth - dialog.contentView.getMeasuredWidth());
        int roomY = Math.max(0, dialog.screenHeight - dialog.contentView.getMeasuredHeight());
        params.x = Math.min(roomX, (int) (roomX * xRate));
        params.y = Math.min(roomY, (int) (roomY * yRate));
        if (dialog.contentView.getParent() != null) {
            dialog.windowManager.updateViewLayout(dialog.contentView, params);
        }
        dialog.savePosition();
    }
}
