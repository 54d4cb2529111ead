package app.overlay.record;

import android.view.View;

/** Shows the panel's finished-recording notice (the status text) once the preview is ready. */
public class DelayedShowTask implements Runnable {
    public final RecordViewHolder holder;

    public DelayedShowTask(RecordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.rootView.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.VISIBLE);
    }
}
