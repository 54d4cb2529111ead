/*
 * Holds download tasks in a synchronized linked list that is fully re-sorted after every add and
 * remove, so first() returns the top-ranked task as of the last change. Tasks are ranked by
 * priority ordinal, then state ordinal, then creation time with the oldest first. Reads that walk
 * the list lock it for their whole loop.
 */
package com.tencent.tmes.downloader;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

class SortedTaskList {

    private static final String TAG = "SortedTaskList|mira";

    private List<DownloadTask> tasks;
    private TaskComparator taskComparator;

    public SortedTaskList() {
        // The synchronized wrapper makes single calls atomic, and multi-step reads lock the list
        // itself.
        tasks = Collections.synchronizedList(new LinkedList<DownloadTask>());
        taskComparator = new TaskComparator();
    }

    public boolean add(DownloadTask task) {
        boolean add = tasks.add(task);
        synchronized (tasks) {
            // Re-sorting after each insert keeps the top-ranked task at index 0 for first().
            Collections.sort(tasks, taskComparator);
        }
        return add;
    }

    public void clear() {
        tasks.clear();
    }

    public DownloadTask first() {
        synchronized (tasks) {
            // An empty list gives null, which scheduleTask checks for.
            if (tasks.isEmpty()) {
                return null;
            }
            return tasks.get(0);
        }
    }

    public int getHighTaskCount() {
        synchronized (tasks) {
            int highPriorityCount = 0;
            for (DownloadTask next : tasks) {
                if (next.priority == DownloadTask.TGATaskPriority.PRIORITY_HIGH) {
                    highPriorityCount++;
                }
            }
            return highPriorityCount;
        }
    }

    public int getNormalTaskCount() {
        synchronized (tasks) {
            int normalPriorityCount = 0;
            for (DownloadTask next : tasks) {
                if (next.priority == DownloadTask.TGATaskPriority.PRIORITY_NORMAL) {
                    normalPriorityCount++;
                }
            }
            return normalPriorityCount;
        }
    }

    /**
     * Returns the first task whose URL is equal, and a null url matches nothing.
     */
    public DownloadTask getTaskByUrl(String url) {
        synchronized (tasks) {
            for (DownloadTask next : tasks) {
                if (next.originUrl != null && next.originUrl.equals(url)) {
                    return next;
                }
            }
            return null;
        }
    }

    /**
     * This is the live list, not a copy, so a caller iterating it must synchronize on it.
     */
    public List<DownloadTask> getTasks() {
        return tasks;
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    public boolean remove(DownloadTask task) {
        boolean remove = tasks.remove(task);
        synchronized (tasks) {
            Collections.sort(tasks, taskComparator);
        }
        return remove;
    }

    public int size() {
        return tasks.size();
    }

    private static class TaskComparator implements Comparator<DownloadTask> {
        TaskComparator() {
        }

        public int compare(DownloadTask lhs, DownloadTask rhs) {
            if (lhs == rhs) {
                return 0;
            }
            //先按优先级排序
            if (lhs.priority != rhs.priority) {
                // The lower ordinal sorts first, and since enum ordinals are small, the
                // subtraction cannot overflow.
                return lhs.priority.ordinal() - rhs.priority.ordinal();
            }
            //再按状态排序
            else if (lhs.state != rhs.state) {
                return lhs.state.ordinal() - rhs.state.ordinal();
            } else {
                //创建时间升序
                return lhs.createTimeMs < rhs.createTimeMs ? -1 : (lhs.createTimeMs == rhs.createTimeMs ? 0 : 1);
            }
        }
    }
}
