package com.tencent.moe.common.thread.delay;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * A task for the delay pool: its queue is a DelayQueue, which hands the task to a worker only once
 * the delay, counted from creation, has passed.
 */
public abstract class BsDelayTask implements Runnable, Delayed {
    private final long runAtNanos;

    public BsDelayTask(TimeUnit unit, long delay) {
        runAtNanos = System.nanoTime() + unit.toNanos(delay);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(runAtNanos - System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        return Long.compare(getDelay(TimeUnit.NANOSECONDS), other.getDelay(TimeUnit.NANOSECONDS));
    }
}
