package com.tencent.tmes.clock;

import java.util.Timer;
import java.util.TimerTask;

/** Stand-in for the maker's clock (not served): calls the listener every interval between start and stop. */
public class TMESClock {
    private final int interval;
    private final ClockListener listener;
    private Timer timer;

    public TMESClock(int intervalMs, ClockListener listener) {
        this.interval = intervalMs;
        this.listener = listener;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("TMESClock", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onTick();
            }
        }, interval, interval);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface ClockListener {
        void onTick();
    }
}
