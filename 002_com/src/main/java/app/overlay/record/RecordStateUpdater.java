/*
 * Redraws the record dialog's views from its status, and must run on the main thread, which is
 * where MainThread.post delivers it. A first pass swaps the overall look: a non-INIT status
 * installs the recording look once, guarded by recordingUi, while INIT restores the idle look and
 * resets the holder if its views are bound. A second pass does the work for the current status,
 * and then previousStatus is set to status so the next run can tell which state it came from.
 */
package app.overlay.record;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaria.pandora.srp.ui.component.ProgressWheel;
import com.rallaria.pandora.srp.ui.component.RoundProgressView;

import app.util.MainThread;
import app.util.timer.CountdownTimer;
import sdk.res.ResourceHelper;
import sdk.config.state.SharedState;

public class RecordStateUpdater implements Runnable {
    public final RecordDialog dialog;

    public RecordStateUpdater(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.status != RecordDialog.RecordStatus.INIT) {
            RecordViewHolder holder = dialog.viewHolder;
            // recordingUi stops later non-INIT runs, such as RECORDING then PREVIEW, from
            // reapplying the background and clearing statusText again.
            if (!holder.recordingUi) {
                holder.recordingUi = true;
                holder.recordLayout.setBackgroundResource(ResourceHelper.getDrawableId(holder.context, "psr_recording_background"));
                holder.progressWheel.setVisibility(ProgressWheel.GONE);
                holder.startIcon.setImageResource(ResourceHelper.getDrawableId(holder.context, "psr_ic_recording"));
                holder.redDotIcon.setVisibility(ImageView.GONE);
                holder.encodingProgress.setVisibility(RoundProgressView.GONE);
                holder.setRecordingActive(true);
                holder.statusText.setText("");
                holder.statusText.setVisibility(TextView.VISIBLE);
            }
        } else if (dialog.viewHolder.ready) {
            RecordViewHolder holder = dialog.viewHolder;
            holder.recordingUi = false;
            holder.recordLayout.setBackgroundResource(android.R.color.transparent);
            holder.progressWheel.setVisibility(ProgressWheel.VISIBLE);
            holder.startIcon.setImageResource(ResourceHelper.getDrawableId(holder.context, "psr_ic_record_front"));
            holder.startIcon.setVisibility(ImageView.VISIBLE);
            holder.redDotIcon.setVisibility(ImageView.GONE);
            holder.encodingProgress.setVisibility(RoundProgressView.GONE);
            holder.setRecordingActive(false);
            holder.statusText.setText(holder.context.getResources().getString(holder.context.getResources().getIdentifier("psr_record_warn_finish", "string", holder.context.getPackageName())));
            holder.statusText.setVisibility(TextView.GONE);
            holder.reset();
        }

        switch (dialog.status) {
            case INIT:
                SharedPreferences prefs = SharedState.prefs;
                // Reloads the static dot flag from preferences and treats missing preferences as
                // no dot.
                RecordDialog.setDotVisible(prefs != null && prefs.getBoolean("is_open_red_dot", false));
                ImageView redDot = dialog.viewHolder.redDotIcon;
                if (redDot != null) {
                    redDot.setVisibility(RecordDialog.dotVisible ? ImageView.VISIBLE : ImageView.GONE);
                }
                break;
            case RECORDING:
                RecordViewHolder holder = dialog.viewHolder;
                holder.encodingProgress.setVisibility(RoundProgressView.GONE);
                holder.startIcon.setVisibility(ImageView.VISIBLE);
                // Earlier timers are stopped, and startTime is stamped, right before the
                // RecordTickCallback timer is scheduled.
                holder.cancelTimers();
                holder.startTime = System.currentTimeMillis();
                holder.recordTimer = CountdownTimer.schedule(1000L, 0L, new RecordTickCallback(holder));

                holder.blinkAnimator = ObjectAnimator.ofFloat(holder.startIcon, "alpha", new float[]{1.0F, 0.2F});
                holder.blinkAnimator.setDuration(1200L);
                // -1 and 2 are ValueAnimator.INFINITE and REVERSE, so the icon fades from 1.0 to
                // 0.2 and back every 1200 ms until something cancels the animator.
                holder.blinkAnimator.setRepeatCount(-1);
                holder.blinkAnimator.setRepeatMode(2);
                holder.blinkAnimator.start();
                break;
            case ENCODING:
                Log.i(dialog.logTag, "mPreStatus:" + dialog.previousStatus);
                // ENCODING is drawn only right after RECORDING; any other path returns before
                // previousStatus is updated, so the earlier value is kept.
                if (dialog.previousStatus != RecordDialog.RecordStatus.RECORDING) {
                    return;
                }
                holder = dialog.viewHolder;
                holder.cancelTimers();
                holder.encodingProgress.setVisibility(RoundProgressView.GONE);
                holder.startIcon.setVisibility(ImageView.GONE);

                String text = dialog.viewHolder.context.getResources().getString(dialog.viewHolder.context.getResources().getIdentifier("psr_encoding_tips", "string", dialog.viewHolder.context.getPackageName()));
                dialog.viewHolder.setEncodingMode(true);
                // With an empty tip string, encoding mode is still set, but the status text and
                // the recording flag are left as they were.
                if (!TextUtils.isEmpty(text)) {
                    dialog.viewHolder.statusText.setText(text);
                    dialog.viewHolder.setRecordingActive(false);
                }
                break;
            case PREVIEW:
                holder = dialog.viewHolder;
                holder.cancelTimers();
                holder.encodingProgress.setVisibility(RoundProgressView.GONE);
                holder.startIcon.setVisibility(ImageView.VISIBLE);

                // The holder's DelayedShowTask runs 100 ms later on the main handler, after this
                // run has finished and previousStatus has been set.
                MainThread.handler.postDelayed(new DelayedShowTask(holder), 100L);
        }
        dialog.previousStatus = dialog.status;
    }
}
