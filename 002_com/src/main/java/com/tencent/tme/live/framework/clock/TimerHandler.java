/*
 * Counts track calls (one per tick from TMESTimerTask) and fires onInterval every interval calls:
 * with interval 5, the fifth call fires onInterval(5) and restarts the count; finish reports
 * whatever partial count remains and resets it.
 */
package com.tencent.tme.live.framework.clock;

/**
 * tencentLiveSDK 定时器回调处理器
 */

public abstract class TimerHandler {

    private int interval;

    public int count = 0;

    public TimerHandler(final int timeInterval) {
        this.interval = timeInterval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public abstract void onInterval(int interval);

    public abstract void onFinish(int count);

    public void track() {
        ++this.count;
        if (this.count == this.interval) {
            this.onInterval(this.count);
            this.count = 0;
        }
    }

    public void finish() {
        this.onFinish(this.count);
        this.count = 0;
    }
}
