/*
 * One tick of the out-of-space countdown, run repeatedly by a CountdownTimer. It shows the
 * remaining count after the holder's text and advances the holder's elapsed seconds.
 */
package app.overlay.record;

import android.view.View;

import app.util.timer.CountdownTimer;

/** Counts the out-of-space notice down from count: "text (n)", then ends its timer. */
public class RecordTimerTask implements Runnable {
    public final RecordViewHolder holder;
    public final int count;

    public RecordTimerTask(RecordViewHolder holder, int count) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void run() {
        // With count 3 the ticks show 3, 2, 1, 0. The tick that shows 0 cancels the timer, so it
        // runs count + 1 times.
        int left = count - holder.elapsedSeconds;
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(holder.text + " (" + left + ")");
        holder.elapsedSeconds++;
        if (left <= 0 && holder.countdownTimer != null) {
            CountdownTimer.cancel(holder.countdownTimer);
        }
    }
}
