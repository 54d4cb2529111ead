/*
 * A process-wide one-second tick that fans out to registered TimerHandler objects. start schedules
 * a repeating TimerTask on a java.util.Timer thread, and each run calls track on every handler.
 * stop cancels the timer, then calls finish on every handler so each reports its partial count.
 * release cancels the same way but drops the handlers without calling finish. Handlers live in a
 * copy-on-write list, so adding or removing one while the timer thread iterates does not disturb
 * the loop.
 */
package com.tencent.tme.live.framework.clock;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * tencentLiveSDK 时钟控制器
 */

public class TMESTimerTask {

    private static final int INTERVAL = 1000;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TMESTimerTask sInstance;

    private Timer mTimer;

    private TimeCountTask mTimeCountTask;

    private final List<TimerHandler> mTimerHandlers = new CopyOnWriteArrayList<>();

    public static TMESTimerTask getInstance() {
        if (sInstance == null) {
            synchronized (TMESTimerTask.class) {
                if (sInstance == null) {
                    sInstance = new TMESTimerTask();
                }
            }
        }
        return sInstance;
    }

    public void addTimerHandler(TimerHandler handler) {
        mTimerHandlers.add(handler);
    }

    public void removeTimerHandler(TimerHandler handler) {
        mTimerHandlers.remove(handler);
    }

    public void release() {
        reset();
        mTimerHandlers.clear();
    }

    private void reset() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeCountTask != null) {
            mTimeCountTask.cancel();
            mTimeCountTask = null;
        }
    }

    public void start() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimeCountTask == null) {
            mTimeCountTask = new TimeCountTask();
            mTimer.schedule(mTimeCountTask, INTERVAL, INTERVAL);
        }
    }

    public void stop() {
        reset();
        finish();
    }

    private void track() {
        for (final TimerHandler timerHandler : mTimerHandlers) {
            timerHandler.track();
        }
    }

    private void finish() {
        for (final TimerHandler timerHandler : mTimerHandlers) {
            timerHandler.finish();
        }
    }

    private class TimeCountTask extends TimerTask {

        @Override
        public void run() {
            track();
        }
    }
}
