/*
 * Keeps, for one scroll direction, a list of on-screen item views per track and a bounded queue of
 * data waiting to be shown. postToWaitingQueue queues data and then calls pollCache. pollCache
 * takes at most one waiting entry, picks a track with getSizeTypeTrackIndex and hands both to the
 * OnPoolDanmuListener, which builds the view and records it with add. Track choice reads the
 * owning DanmuView's show type, line limits, padding, spacing and latest item height, the same
 * values its layout uses. Views leave a track through remove or by draining getTrackQueue.
 */
package com.tencent.tmes.danmu;

import com.tencent.tme.log.TMELog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

class DanmuTracksCache {

    private static final String TAG = "sampledev|DanmuTracksCache";

    private DanmuView danmuView;

    private int maxLines = 2;  // 最大弹幕行数
    private int maxWaitingCount = 20;  // 最大等待弹幕数
    private OnPoolDanmuListener onPoolDanmuListener;

    /**
     * The index is the track number, top first; each list holds that track's views oldest first,
     * so getLast is the newest item and peek the oldest. The capacity uses the field default 2,
     * because initializers run before the constructor sets maxLines.
     */
    private ArrayList<LinkedList<DanmuItemView>> trackLines = new ArrayList<>(maxLines);

    /**
     * Pending data, head shown first; shared by reference through getWaitingQueue and capped at
     * maxWaitingCount only inside postToWaitingQueue.
     */
    private final LinkedList<DanmuData> waitingQueue = new LinkedList<>();

    public DanmuTracksCache(DanmuView danmuView, int maxLines, int maxWaitingCount, OnPoolDanmuListener onPoolDanmuListener) {
        this.danmuView = danmuView;
        this.maxLines = maxLines;
        this.maxWaitingCount = maxWaitingCount;
        this.onPoolDanmuListener = onPoolDanmuListener;
        // One empty list per track, so trackLines.size() equals maxLines for the life of this
        // object; maxLines 4 gives tracks 0 to 3.
        trackLines.clear();
        for (int i = 0; i < maxLines; i++) {
            trackLines.add(new LinkedList<>());
        }
    }

    // ------------------------------------
    // 与轨道Track相关：
    // ------------------------------------
    /**
     * 寻找第一条无重叠风险的Track，根据显示类型限制的行数查找可用的track
     *
     * 当轨道末尾的弹幕需要多行检测时，还需要检查相邻的上一行和下一行的末尾弹幕是否已完全显示。
     * @return 返回合适的行index，没有可用轨道时返回-1
     */
    private int getSizeTypeTrackIndex() {
        // Any exception in the scan is logged and the method returns -1, so pollCache leaves the
        // data queued.
        try {
            for (int i = 0; i < trackLines.size(); i++) {
                // ------ 根据弹幕显示类型分配当前弹幕到相应的区间上，或者中间都可显示 ------
                if(danmuView != null && i < danmuView.getCurrentCanShowTypeLines()) {
                    // For TOP only the first getCurrentShowTypeLines tracks qualify; 2 lines
                    // allows tracks 0 and 1.
                    if(danmuView.showType == ShowType.TOP) {
                        if(i >= danmuView.getCurrentShowTypeLines()) {
                            continue;
                        }
                    } else if(danmuView.showType == ShowType.BOTTOM) {
                        // For BOTTOM the bound reduces to canShow minus showType lines: with 6
                        // tracks, canShow 5 and 2 lines, tracks below 3 are skipped and tracks 3
                        // and 4 remain. Any other show type uses every track under the canShow
                        // limit.
                        if(i < trackLines.size() - danmuView.getCurrentShowTypeLines() - (trackLines.size() - danmuView.getCurrentCanShowTypeLines())) {
                            continue;
                        }
                    }
                } else {
                    // 超出可显示行数的轨道跳过：
                    continue;
                }

                // 检查是否超出 显示区域 则需要跳过当前轨道搜索下一条轨道
                if(isOutOfBounds(i)) {
                    // A track whose lower edge would pass the bottom padding is skipped, and the
                    // scan goes on to later tracks.
                    continue;
                }
                DanmuItemView lastItemView = trackLines.get(i).isEmpty() ? null : trackLines.get(i).getLast();
                // Only the newest item on the track is inspected; older items on the same track
                // are not consulted.
                if (lastItemView == null || lastItemView.isAllShown()) {
                    // 默认第一个可用Track
                    boolean foundIt = true;

                    // 当需要检测多行时（多行弹幕时设置），则需要比较所在的三行，一行为当前的，另外两行根据位置，两行都需要进行比较（除非已经到顶部或者底部）；
                    if(lastItemView != null && lastItemView.danmuData != null && lastItemView.danmuData.needMultilineCheck) {
                        // The neighbour check runs only when this track's newest item is flagged
                        // needMultilineCheck, so an empty track skips it. r holds the upper
                        // neighbour's result and l the lower's, 1 meaning free.
                        int preTrackIndex = i - 1;

                        // 越界检测，相邻两行不存在时视为可用；
                        int l = 1, r = 1;
                        // The upper neighbour, track 0 included, is checked when it exists;
                        // above track 0 there is none, which counts as free.
                        if(preTrackIndex >= 0 && preTrackIndex < trackLines.size()) {
                            DanmuItemView preLastItem = trackLines.get(preTrackIndex).isEmpty() ? null : trackLines.get(preTrackIndex).getLast();
                            r = (preLastItem == null || preLastItem.isAllShown()) ? 1 : 0;
                        }

                        int nextTrackIndex = i + 1;
                        // The lower neighbour is read only if the upper one was free; past the
                        // last track counts as free.
                        if(r != 0 && nextTrackIndex < trackLines.size()) {
                            DanmuItemView nextLastItem = trackLines.get(nextTrackIndex).isEmpty() ? null : trackLines.get(nextTrackIndex).getLast();
                            l = (nextLastItem == null || nextLastItem.isAllShown()) ? 1 : 0;
                        }

                        // Example: track 2 is free but track 1's newest item is not all shown, so
                        // r is 0, foundIt is false and the scan tries track 3.
                        foundIt = (r != 0) && (l != 0);
                    }

                    if(foundIt) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            TMELog.d(TAG, "getSizeTypeTrackIndex is Exception" + e.getMessage());
        }
        return -1;
    }

    /**
     * 寻找第一条无重叠风险且未超出显示区域的Track
     *
     * @return 返回合适的行index
     */
    private int getTrackIndex() {

        // Returns the first track, top to bottom, that is free and within bounds, with no
        // show-type filter or neighbour check.
        for (int i = 0; i < trackLines.size(); i++) {
            final boolean collision = isOutOfBounds(i); // 是否超出显示区域
            DanmuItemView lastItemView = trackLines.get(i).isEmpty() ? null : trackLines.get(i).getLast();
            if ((lastItemView == null || lastItemView.isAllShown()) && !collision) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取有效的行index，反向（从下到上）查找是否有可用的行
     *
     * @return 返回合适的行index
     */
    private int getTrackIndexReverse() {

        // Returns the lowest free track; unlike getTrackIndex it applies no isOutOfBounds test.
        for (int i = trackLines.size() - 1; i >= 0; i--) {
            DanmuItemView lastItemView = trackLines.get(i).isEmpty() ? null : trackLines.get(i).getLast();
            if (lastItemView == null || lastItemView.isAllShown()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 检查是否超出 显示区域
     *
     * @param index 检查轨道索引
     *
     * @return 是否超出显示区域
     */
    private boolean isOutOfBounds(int index) {
        // Compares the track's lower edge, index*(height+space)+paddingTop+height, with
        // measuredHeight-paddingBottom, using the latest item's height for every track. With
        // height 40, space 10, no padding and height 200: track 3 ends at 190 and fits, track 4
        // ends at 240 and is out. With no view every track counts as out.
        return danmuView != null
                ? (index * (danmuView.latestItemViewHeight + danmuView.danmuItemVerticalSpace) + danmuView.getPaddingTop() + danmuView.latestItemViewHeight) > (danmuView.getMeasuredHeight() - danmuView.getPaddingBottom())
                : true;
    }

    /**
     * 添加到指定轨道
     *
     * @param index 要插入的轨道index
     * @return 返回是否 插入成功
     */
    public boolean add(int index, DanmuItemView danmuItemView) {
        Queue<DanmuItemView> track = getTrackQueue(index);
        // Returns false for an index outside 0 to size-1.
        return track != null && track.add(danmuItemView);
    }

    /**
     * 从指定轨道中移除
     *
     * @param index 要移除的轨道index
     * @return 是否移除成功
     */
    public boolean remove(int index, DanmuItemView danmuItemView) {
        Queue<DanmuItemView> track = getTrackQueue(index);
        // Removal is by equality and returns false when the view is no longer on that track.
        return track != null && track.remove(danmuItemView);
    }

    // ------------------------------------
    // Track Queue 相关：
    // ------------------------------------
    public Queue<DanmuItemView> getTrackQueue(int index) {
        // Returns the live list, so draining it changes the track state; out-of-range indexes give
        // null.
        return index >= 0 && index < trackLines.size() ? trackLines.get(index) : null;
    }

    /**
     * 取轨道中的第一个弹幕项（队首）
     *
     * @param index 要返回的轨道索引
     * @return 返回 第一个 弹幕项。
     */
    public DanmuItemView getFirstDanmuView(int index) {
        Queue<DanmuItemView> track = getTrackQueue(index);
        // The oldest view recorded on the track, or null for an empty track or invalid index.
        return track != null ? track.peek() : null;
    }

    // ------------------------------------
    // WaitingQueue 相关：
    // ------------------------------------
    public LinkedList<DanmuData> getWaitingQueue() {
        // The live list, not a copy; DanmuView reads it to carry pending entries into a new cache.
        return waitingQueue;
    }

    public void addWaitingQueueData(LinkedList<DanmuData> pendingQueue) {
        // Appends after existing entries with no cap and no pollCache, so carried-over data waits
        // for the next poll.
        if(pendingQueue != null && pendingQueue.size() > 0) waitingQueue.addAll(pendingQueue);
    }

    public void clearWaitingQueue() {
        waitingQueue.clear();
    }

    public void postToWaitingQueue(DanmuData danmuData, boolean firstInWaitingQueue) {
        // When full the tail is dropped first, keeping the size at maxWaitingCount: with 20
        // waiting, a normal post discards the 20th and appends, a priority post discards the 20th
        // and puts the new one at the head.
        if(waitingQueue.size() >= maxWaitingCount) {
            waitingQueue.removeLast();
        }

        if(firstInWaitingQueue) {
            waitingQueue.addFirst(danmuData);
        } else {
            waitingQueue.addLast(danmuData);
        }

        // Tries to show one item at once; if no track is free the data stays queued.
        pollCache();
    }

    /**
     * 从等待队列中取出弹幕数据进行显示
     */
    public void pollCache() {
        // Nothing is shown while the owning view is rebuilding its caches or when there is no
        // view.
        if(danmuView == null || danmuView.isInit) return;
        if(!waitingQueue.isEmpty()) {
            // The track is found before polling, so data leaves the queue only when it can be
            // placed.
            int sizeTypeTrackIndex = getSizeTypeTrackIndex();

            if (sizeTypeTrackIndex != -1) {
                DanmuData danmuData = waitingQueue.poll();

                // A queued null entry is dropped here without being shown.
                if(danmuData == null) return;

                if(onPoolDanmuListener != null) {
                    onPoolDanmuListener.onPoll(sizeTypeTrackIndex, danmuData, this);
                }
            }
        }
    }

    public void setOnPoolDanmuListener(OnPoolDanmuListener onPoolDanmuListener) {
        this.onPoolDanmuListener = onPoolDanmuListener;
    }

    public interface OnPoolDanmuListener {
        void onPoll(int trackIndex, DanmuData danmuData, DanmuTracksCache danmuTracksCache);
    }

    public void setTrackLinesNeedMultilineCheck() {
        // Flags every recorded item so that, while one is newest on its track,
        // getSizeTypeTrackIndex also requires both neighbouring tracks to be free.
        for (int i = 0; i < trackLines.size(); i++) {
            for (DanmuItemView danmuItemView : trackLines.get(i)) {
                if(danmuItemView != null && danmuItemView.danmuData != null) {
                    danmuItemView.danmuData.needMultilineCheck = true;
                }
            }
        }
    }

    /**
     * 修改等待队列WaitingQueue中弹幕的文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSizeInWaitingQueue(int textSize) {
        // Only data still waiting is changed; items already on tracks are not touched here.
        for (DanmuData danmuData : waitingQueue) {
            if(danmuData != null) danmuData.textSize = textSize;
        }
    }
}
