package game.live.core.panel;

import app.event.EventCenter;
import app.overlay.record.ExpandDialog;
import app.overlay.record.RecordDialog;
import app.overlay.record.RecordStateUpdater;
import app.overlay.record.RecordViewHolder;
import app.screen.record.core.overlay.panel.SetPositionTask;
import app.util.MainThread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.rallaria.pandora.nsr.IRecorderProtocol;
import com.rallaria.pandora.srp.util.log.LogUtil;

public class MovableFloatPanelManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public static volatile MovableFloatPanelManager instance = null;

    public ExpandDialog expandDialog = null;

    public RecordDialog recordDialog = null;

    public boolean initialized = false;

    public static volatile IRecorderProtocol recorderProtocol = null;

    public MovableFloatPanelManager(){
        new Handler(Looper.getMainLooper());
    }

    public static MovableFloatPanelManager getInstance(){
        if(instance == null){
            synchronized (MovableFloatPanelManager.class){
                if(instance == null)
                    instance = new MovableFloatPanelManager();
            }
        }
        return instance;
    }
    public void show(final Context context, final boolean needExpand) {
        show(context, needExpand, -1, -1);
    }

    /**
     *
     * @param context
     * @param needExpand
     * @param xRate horizontal position ratio in [0, 1], negative to leave the position unchanged
     * @param yRate vertical position ratio in [0, 1], negative to leave the position unchanged
     */
    public void show(final Context context, final boolean needExpand, final float xRate, final float yRate) {
        if (this.recordDialog == null || this.recordDialog.isDestroyed) {
            createDialog(context);
        }

        // Asking to expand an already expanded panel collapses it
        RecordDialog dialog = this.recordDialog;
        if (needExpand && dialog.isExpanded) {
            dialog.isExpanded = false;
        } else {
            dialog.isExpanded = needExpand;
        }
        dialog.runOnUi(dialog.showRunnable);

        // Status is reset on every show, before the state updater is posted, so the updater sees
        // INIT.
        this.recordDialog.status = RecordDialog.RecordStatus.INIT;

        MainThread.post(new RecordStateUpdater(this.recordDialog));

        // Negative rates skip positioning. Rates above 1 still post the position but leave the
        // panel INVISIBLE. If the panel is GONE, showPanel runs instead.
        if (xRate >= 0 && yRate >= 0) {
            RecordDialog panel = this.recordDialog;
            // Failures here are only logged, so show still returns normally.
            try {
                panel.runOnUi(new SetPositionTask(panel, xRate, yRate));
                if (panel.rootView.getVisibility() == View.GONE) {
                    LogUtil.i("MovableClickFloatPanel", "visible is gone!");
                    panel.showPanel();
                } else if (xRate >= 0 && yRate >= 0 && xRate <= 1 && yRate <= 1) {
                    panel.rootView.setVisibility(View.VISIBLE);
                } else {
                    panel.rootView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                LogUtil.e("MovableClickFloatPanel[setPosition]", e.getMessage(), e);
            }
        }
    }

    /**
     * Dismisses the record dialog, or else the expand dialog.
     * @return true if a dialog was dismissed
     */
    public boolean dismiss() {
        // The record dialog takes precedence, and an expand dialog is only dismissed by a later
        // call. The field is cleared and the dialog's status listener unregistered at once while
        // hiding runs on the UI thread, so the next show builds a new dialog.
        if (this.recordDialog != null) {
            this.recordDialog.runOnUi(this.recordDialog.hideRunnable);
            EventCenter.unregister(this.recordDialog.statusListener);
            this.recordDialog = null;
            return true;
        }

        if (this.expandDialog != null) {
            this.expandDialog.runOnUi(this.expandDialog.hideRunnable);
            EventCenter.unregister(this.expandDialog.resultListener);
            this.expandDialog = null;
            return true;
        }
        return false;
    }



    /**
     * Creates the record dialog if there is none yet.
     * @param context
     * @return true if a dialog was created
     */
    public final boolean createDialog(final Context context) {
        if (this.recordDialog == null && context != null) {

            this.recordDialog = new RecordDialog(context, new RecordViewHolder.Listener() {
            });

            // Read once at creation, so assigning recorderProtocol later does not reach an
            // existing dialog.
            this.recordDialog.recorder = MovableFloatPanelManager.recorderProtocol;
            return true;
        }
        return false;
    }


    public boolean positionLocked = false;

    public boolean isShowing() {
        return (recordDialog != null && !recordDialog.isDestroyed)
                || (expandDialog != null && !expandDialog.isDestroyed);
    }

    /**
     * Expanded: the compact panel hides and the expanded one shows; collapsed: the other way round.
     */
    public void updateState(Context context, boolean expanded) {
        createDialog(context);
        recordDialog.isExpanded = expanded;
        if (expanded) {
            recordDialog.runOnUi(recordDialog.hideRunnable);
            if (expandDialog == null) {
                expandDialog = new ExpandDialog(context);
                expandDialog.recorder = recordDialog.recorder;
            }
            expandDialog.runOnUi(expandDialog.showRunnable);
        } else {
            if (expandDialog != null) {
                expandDialog.runOnUi(expandDialog.hideRunnable);
            }
            recordDialog.closeWith(recordDialog.enterType);
        }
    }

    /** Drops the expanded panel, leaving the compact one collapsed. */
    public void reset(Context context) {
        if (expandDialog != null) {
            expandDialog.runOnUi(expandDialog.hideRunnable);
            EventCenter.unregister(expandDialog.resultListener);
            expandDialog = null;
        }
        if (recordDialog != null) {
            recordDialog.isExpanded = false;
        }
    }
}
