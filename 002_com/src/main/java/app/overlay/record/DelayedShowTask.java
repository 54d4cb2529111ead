package app.overlay.record;

import android.view.View;

/** Shows the panel again once the recording's preview is ready. */
public class DelayedShowTask implements Runnable {
    public final RecordViewHolder holder;

    public DelayedShowTask(RecordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.rootView.setVisibility(View.VISIBLE);
    }
}
