package com.tencent.tme.tools;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's repeating timer (not served): runs the task on its own thread every interval
 * (real time), from the first setInterval on; setInterval restarts the schedule with the new interval.
 */
public class SimpleTimer {
    private final Runnable task;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "SimpleTimer");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> schedule;

    public SimpleTimer(long intervalMs, Runnable task) {
        this.task = task;
    }

    public synchronized void setInterval(long intervalMs) {
        stopTimer();
        schedule = executor.scheduleWithFixedDelay(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                // a failed run must not end the schedule (the executor would drop it silently)
                e.printStackTrace();
            }
        }, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopTimer() {
        if (schedule != null) {
            schedule.cancel(false);
            schedule = null;
        }
    }

    public synchronized void quit() {
        stopTimer();
        executor.shutdown();
    }
}
