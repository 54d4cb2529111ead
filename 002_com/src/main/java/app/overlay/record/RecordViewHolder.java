/*
 * Holds the compact record panel's views and the recording state shared with its tick and
 * countdown tasks: start time, pauses, elapsed seconds and notice text. A click either stops the
 * owner's recorder or calls the panel manager. reset cancels every timer and returns those fields
 * to idle values for the next recording.
 */
package app.overlay.record;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaria.pandora.srp.ui.component.ProgressWheel;
import com.rallaria.pandora.srp.ui.component.RoundProgressView;

import app.util.timer.CountdownTimer;
import game.live.core.panel.MovableFloatPanelManager;

/**
 * The compact record panel's views and timers. A tap while recording stops the recording; otherwise it
 * expands the panel.
 */
public class RecordViewHolder implements View.OnClickListener {
    /** Who hands the holder to its panel. */
    public interface Callback {
    }

    public interface Listener extends Callback {
    }

    public final RecordDialog owner;
    public final Context context;
    public final Callback callback;
    public RelativeLayout recordLayout;
    public ProgressWheel progressWheel;
    public ImageView startIcon;
    public ImageView redDotIcon;
    public RoundProgressView encodingProgress;
    public TextView statusText;
    public boolean ready;
    public boolean recordingUi;
    public CountdownTimer countdownTimer;
    public CountdownTimer recordTimer;
    /**
     * Wall-clock millis when recording started; RecordTickCallback measures the shown time from
     * it.
     */
    public long startTime;
    public ObjectAnimator blinkAnimator;
    public String text;
    /**
     * Seconds the countdown has shown so far, advanced once per RecordTimerTask tick. reset zeroes
     * it so the next countdown starts from its full count.
     */
    public int elapsedSeconds;
    public boolean notEnoughSpace;
    /**
     * -1 means not paused. Otherwise it is when the current pause began, and the tick adds that
     * pause's running length to pausedDuration.
     */
    public long pauseStartTime = -1L;
    /**
     * Total millis of finished pauses, subtracted from the recorded time.
     */
    public long pausedDuration;

    public RecordViewHolder(RecordDialog owner, Context context, Callback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (owner.status == RecordDialog.RecordStatus.RECORDING) {
            // The stop code passed is 14. With no recorder, a tap while recording does nothing.
            if (owner.recorder != null) {
                owner.recorder.stopRecord(14);
            }
        } else {
            MovableFloatPanelManager.getInstance().updateState(context, true);
        }
    }

    /** Text mode shows the status text under the button; off hides it. */
    public void setEncodingMode(boolean encoding) {
        // GONE rather than INVISIBLE, so the hidden text takes no space in the layout.
        statusText.setVisibility(encoding ? View.VISIBLE : View.GONE);
    }

    /** Marks the panel as recording; when it stops, the blinking ends at full alpha. */
    public void setRecordingActive(boolean active) {
        recordLayout.setSelected(active);
        if (!active) {
            // The animator is cancelled before alpha is set, because a running animator would
            // overwrite the alpha on its next frame.
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
            startIcon.setAlpha(1f);
        }
    }

    public void reset() {
        // Timers are cancelled first so no pending tick runs against the cleared fields.
        cancelTimers();
        startTime = 0L;
        elapsedSeconds = 0;
        text = null;
        notEnoughSpace = false;
        pauseStartTime = -1L;
        pausedDuration = 0L;
    }

    public void cancelTimers() {
        // Each timer is nulled after cancel, so RecordTimerTask's null check sees it gone and a
        // second cancelTimers call does nothing.
        if (countdownTimer != null) {
            CountdownTimer.cancel(countdownTimer);
            countdownTimer = null;
        }
        if (recordTimer != null) {
            CountdownTimer.cancel(recordTimer);
            recordTimer = null;
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
    }

    /** mm:ss of the given seconds. */
    public static String formatTime(long seconds) {
        // ROOT locale keeps ASCII digits. Minutes are not capped at 59, so 3725 seconds gives
        // "62:05".
        return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
