/*
 * Puts the record dialog's view holder into a not-enough-space state and restarts its countdown
 * with a RecordTimerTask for count. Because it changes startIcon, it has to run on the UI thread.
 */
package app.overlay.record;

import sdk.res.ResourceHelper;
import app.util.timer.CountdownTimer;

public class NotEnoughSpaceTask implements Runnable {
    public final RecordDialog dialog;
    public final String text;
    public final int count;

    public NotEnoughSpaceTask(RecordDialog dialog, String text, int count) {
        this.dialog = dialog;
        this.text = text;
        this.count = count;
    }

    @Override
    public void run() {
        RecordViewHolder holder = this.dialog.viewHolder;
        holder.text = this.text;
        holder.elapsedSeconds = 0;
        holder.notEnoughSpace = true;
        CountdownTimer timer = holder.countdownTimer;
        if (timer != null) {
            boolean cancelled;
            // cancelled is read under the timer's own lock, so a cancel made on another thread is
            // seen and only a live timer is cancelled.
            synchronized (timer) {
                cancelled = timer.cancelled;
            }
            if (!cancelled) {
                CountdownTimer.cancel(holder.countdownTimer);
            }
        }
        holder.startIcon.setImageResource(ResourceHelper.getDrawableId(holder.context, "psr_ic_recording_no_enough"));

        // The new timer replaces the reference, which is why the old one is stopped first.
        holder.countdownTimer = CountdownTimer.schedule(1000L, 0L, new RecordTimerTask(holder, this.count));
    }
}
