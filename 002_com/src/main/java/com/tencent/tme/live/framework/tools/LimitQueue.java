/*
 * Keeps a bounded FIFO list that drops its oldest elements to make room, and every method locks on
 * the instance. Adding one element to a full queue first removes either one element or removeNum
 * of the oldest. Adding a list appends all of it and then trims from the front down to exactly
 * limit.
 */
package com.tencent.tme.live.framework.tools;

import java.util.LinkedList;
import java.util.List;

public class LimitQueue<E> {

    /**
     * Public, so any access through this field skips the lock that the methods hold.
     */
    public final LinkedList<E> queue = new LinkedList<>();
    private final int limit;
    private int removeNum = 1;

    public LimitQueue(int limit) {
        this.limit = limit;
        this.removeNum = 1;
    }

    public LimitQueue(int limit, int removeNum) {
        this.limit = limit;
        // Capped at limit so that a batch removal never asks for more elements than a full queue
        // holds.
        this.removeNum = Math.min(limit, removeNum);
    }

    /**
     * For example, with limit 5 and size 4, adding 3 gives 7, then the first 2 are cleared,
     * leaving the newest 5.
     */
    public synchronized void offer(List<E> data) {
        try {
            queue.addAll(data);
            int cur = queue.size();
            if (cur > limit) {
                queue.subList(0, cur - limit).clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with limit 10 and removeNum 3, a full queue drops to 7 and then holds 8 after
     * the add.
     */
    public synchronized void offer(E data) {
        try {
            if (queue.size() >= limit) {
                if (removeNum == 1) {
                    queue.poll();
                } else {
                    queue.subList(0, removeNum).clear();
                }
            }
            queue.offer(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NoSuchElementException when the queue is empty, unlike poll, which returns null.
     */
    public synchronized E getFirst() {
        return queue.getFirst();
    }

    public synchronized E getLast() {
        return queue.getLast();
    }

    public synchronized E poll() {
        return queue.poll();
    }

    public synchronized E pollLast() {
        return queue.pollLast();
    }

    public synchronized void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized int getLimit() {
        return limit;
    }

    public synchronized E get(int index) {
        return queue.get(index);
    }

    /**
     * Returns a live view of the backing list, so any later read or change through it happens
     * outside this lock.
     */
    public synchronized List<E> getRange(int from, int to) {
        return queue.subList(from, to);
    }
}
