/*
 * Repeats a task on the main thread's handler by reposting itself after each run. The cancelled
 * flag, read and written under the timer's lock, stops both a pending post and the repost from a
 * run already in progress.
 */
package app.util.timer;

import app.util.MainThread;

/**
 * A repeating task on the main thread: first after delayMs, then every periodMs, until cancelled.
 */
public final class CountdownTimer implements Runnable {
    public final long periodMs;
    public final Runnable task;
    public boolean cancelled;

    private CountdownTimer(long periodMs, Runnable task) {
        this.periodMs = periodMs;
        this.task = task;
    }

    public static CountdownTimer schedule(long periodMs, long delayMs, Runnable task) {
        CountdownTimer timer = new CountdownTimer(periodMs, task);
        MainThread.handler.postDelayed(timer, delayMs);
        return timer;
    }

    public static void cancel(CountdownTimer timer) {
        synchronized (timer) {
            // The flag is needed as well as removeCallbacks, because a run that is executing
            // reposts itself unless it sees cancelled.
            timer.cancelled = true;
        }
        MainThread.handler.removeCallbacks(timer);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
        }
        // The task may cancel this same timer; the check after it then skips the repost, as
        // happens on RecordTimerTask's last tick.
        task.run();
        synchronized (this) {
            if (!cancelled) {
                MainThread.handler.postDelayed(this, periodMs);
            }
        }
    }
}
