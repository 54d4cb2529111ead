package app.overlay.record;

/** Each second of a recording: shows the recorded time (less the paused time) as mm:ss. */
public class RecordTickCallback implements Runnable {
    public final RecordViewHolder holder;

    public RecordTickCallback(RecordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        long paused = holder.pausedDuration
                + (holder.pauseStartTime != -1L ? System.currentTimeMillis() - holder.pauseStartTime : 0L);
        long seconds = Math.max(0L, (System.currentTimeMillis() - holder.startTime - paused) / 1000L);
        holder.statusText.setText(RecordViewHolder.formatTime(seconds));
    }
}
