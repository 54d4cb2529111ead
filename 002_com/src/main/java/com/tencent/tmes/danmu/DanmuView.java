/*
 * Shows scrolling comment items in a frame layout, with one DanmuTracksCache for left-to-right and
 * one for right-to-left items over the same track rows. addDanmu queues data per direction; the
 * cache calls back into showDanmu, which places a pooled item view on its row and animates it, and
 * the animation callbacks free the track and poll both queues again. Each frame the oldest items
 * of both directions on every row are tested for overlap, and colliding pairs fade out and return
 * to the pool. A tap pins an item until the next tap releases it.
 */
package com.tencent.tmes.danmu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.DeviceUtils;
import com.tencent.tmes.danmu.util.ObjectPool;
import com.tencent.tmes.danmu.util.ViewExt;

import java.util.LinkedList;
import java.util.Queue;

public class DanmuView extends FPSFrameLayout {

    private static final String TAG = "sampledev|DanmuView";

    /**
     * Base speed in dp per second; converted to pixels in getMoveSpeed.
     */
    private static final int BASE_SCROLL_SPEED = 100; // dp
    private static final int MAX_WAITING_QUEUE_COUNT = 20; // 最大弹幕缓存队列大小

    private ObjectPool<DanmuItemView> itemsViewPool;
    private ObjectPool<View> pagViewPool;
    Typeface font = null;
    float scrollSpeedFactor = 1.0F; // 速度系数，默认1.0倍速

    private int screenMaxTrackLines = 2; // 屏幕可容纳的最大轨道行数，屏幕大小变化时需调用initMaxTrackLines更新
    private int currentShowTypeLines = 2; // 弹幕显示类型限制的显示行数
    private int currentCanShowTypeLines = 2; // 弹幕显示类型限制的可用的最大行数
    boolean isInit = true;  // 是否预处理数据中
    ShowType showType = ShowType.FULL; // 当前弹幕显示类型

    float danmuItemVerticalSpace = 10F; // 弹幕垂直间距

    /**
     * Computed once at construction and passed to ViewExt.isOverlapping as the overlap threshold.
     */
    private int overlapWidth = DeviceUtils.dip2px(getContext(), 15f); // L2R与R2L弹幕判定为碰撞的重叠宽度

    private DanmuTracksCache l2rDanmuCache = null;
    private DanmuTracksCache r2lDanmuCache = null;

    public DanmuView(Context context) {
        super(context);
        initView();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Children are not clipped, so items can be drawn while translated outside the layout,
        // such as at -width for L2R.
        setClipChildren(false);
        setClipToPadding(false);
        initDanmuCache();
    }

    private void initDanmuCache() {
        // isInit stays true until both new caches exist, so any pollCache reached in between shows
        // nothing.
        isInit = true;

        if (itemsViewPool != null) {
            itemsViewPool.destroy();
        }
        if (pagViewPool != null) {
            pagViewPool.destroy();
        }

        // Clears on-screen items from the old caches while they are still referenced, before they
        // are replaced.
        clearAllDanmu();

        // Pool sizes scale with the track count: 2 tracks give 32 item views and 3 entries in the
        // second pool.
        itemsViewPool = new ObjectPool<>(screenMaxTrackLines * 8 * 2, "DanmuItemView");
        pagViewPool = new ObjectPool<>(screenMaxTrackLines + 1, "PAGView");

        // 保留旧缓存中的等待队列
        LinkedList<DanmuData> l2rOldWaitingQueue = l2rDanmuCache != null ? l2rDanmuCache.getWaitingQueue() : null;
        LinkedList<DanmuData> r2lOldWaitingQueue = r2lDanmuCache != null ? r2lDanmuCache.getWaitingQueue() : null;
        // Both caches route poll results into showDanmu, which records the item in the cache
        // passed back, i.e. on its own direction's tracks.
        l2rDanmuCache = new DanmuTracksCache(this, screenMaxTrackLines, MAX_WAITING_QUEUE_COUNT, new DanmuTracksCache.OnPoolDanmuListener() {
            @Override
            public void onPoll(int index, DanmuData danmuData, DanmuTracksCache danmuTracksCache) {
                showDanmu(index, danmuData, danmuTracksCache);
            }
        });
        r2lDanmuCache = new DanmuTracksCache(this, screenMaxTrackLines, MAX_WAITING_QUEUE_COUNT, new DanmuTracksCache.OnPoolDanmuListener() {
            @Override
            public void onPoll(int index, DanmuData danmuData, DanmuTracksCache danmuTracksCache) {
                showDanmu(index, danmuData, danmuTracksCache);
            }
        });

        // Pending data from the old caches is copied into the new ones, so a track count change
        // drops on-screen items but keeps queued ones.
        l2rDanmuCache.addWaitingQueueData(l2rOldWaitingQueue);
        r2lDanmuCache.addWaitingQueueData(r2lOldWaitingQueue);

        isInit = false;
    }

    // 每帧都检测碰撞，以防错过碰撞的检测时机
    @Override
    public void onFrame(long frameTimeNanos) {
        super.onFrame(frameTimeNanos);
        collisionDetection();
    }

    /**
     * 检测碰撞
     * <p>
     * 只检测每行的第一项，即L2R与R2L当前在该行最前面的弹幕；
     */
    private void collisionDetection() {
        // For each row only the oldest L2R item and the oldest R2L item are compared.
        for (int i = 0; i < screenMaxTrackLines; i++) {
            DanmuItemView preLastItem = l2rDanmuCache != null ? l2rDanmuCache.getFirstDanmuView(i) : null;
            DanmuItemView nextLastItem = r2lDanmuCache != null ? r2lDanmuCache.getFirstDanmuView(i) : null;
            // 真正碰撞：
            if (ViewExt.isOverlapping(preLastItem, nextLastItem, overlapWidth)) {
                // Both items are stopped first, then onCollide positions the effect view and fades
                // them.
                preLastItem.stopTranslationAnimation();
                nextLastItem.stopTranslationAnimation();
                onCollide(preLastItem, nextLastItem);
            }
        }
    }

    /**
     * 碰撞检测命中时调用，隐藏并移除两条相撞的弹幕
     *
     * @param preLastItem L2R方向的弹幕
     * @param nextLastItem R2L方向的弹幕
     */
    private void onCollide(DanmuItemView preLastItem, DanmuItemView nextLastItem) {
        // A pooled View is reused when available, otherwise the callback creates one.
        View pagView = pagViewPool.acquire(new ViewExt.Callback<Void, View>() {
            @Override
            public View onCallback(Void value) {
                return new View(getContext());
            }
        });

        int pagViewSize = DeviceUtils.dip2px(getContext(), 60f); // dp
        // Centres the effect view on the overlap: X lies (size - overlapWidth)/2 left of the R2L
        // item, Y is the L2R item's Y minus half the height difference. With size 60px, overlap
        // 15px and a 40px item at Y 100, X is offset -22.5 and Y is 90.
        pagView.setTranslationX(nextLastItem.getTranslationX() - (pagViewSize - overlapWidth) / 2.0f);
        pagView.setTranslationY(preLastItem.getTranslationY() - (pagViewSize - preLastItem.getMeasuredHeight()) / 2.0f);

        // Each fade completion removes its view and polls only its own direction's waiting queue.
        nextLastItem.alphaHide(new ViewExt.Callback<DanmuItemView, Void>() {
            @Override
            public Void onCallback(DanmuItemView view) {
                removeDanmuItemView(view);
                if(r2lDanmuCache != null) r2lDanmuCache.pollCache();
                return null;
            }
        });
        preLastItem.alphaHide(new ViewExt.Callback<DanmuItemView, Void>() {
            @Override
            public Void onCallback(DanmuItemView view) {
                removeDanmuItemView(view);
                if(l2rDanmuCache != null) l2rDanmuCache.pollCache();
                return null;
            }
        });
    }

    private DanmuItemView getDanmuView(DanmuData danmuData) {
        DanmuItemView itemView = itemsViewPool.acquire(new ViewExt.Callback<Void, DanmuItemView>() {
            @Override
            public DanmuItemView onCallback(Void value) {
                return new DanmuItemView(getContext());
            }
        });
        final int width = getMeasuredWidth();
        // The layout's current width is passed with the data and font; measuring happens later in
        // showDanmu.
        itemView.setData(danmuData, font, width);
        return itemView;
    }

    /**
     * 获取轨道上弹幕的移动速度（px/s）。
     * <p>
     * 奇、偶数轨道使用不同的速度加以区分。
     *
     * @param index 轨道索引
     * @return 移动速度
     */
    private float getMoveSpeed(int index) {
        int speed = DeviceUtils.dip2px(getContext(), BASE_SCROLL_SPEED); // dp
        // Even tracks use the base speed, odd tracks 5% more, then the factor applies: with a 300
        // px/s base and factor 1.0, track 1 moves at 315 px/s.
        return (index % 2 == 0 ? speed * 1.00f : speed * 1.05f) * scrollSpeedFactor;
    }

    private int[] getTranslationValues(ScrollDirection scrollDirection, DanmuItemView itemView) {
        // L2R runs from fully off the left edge to the layout width, R2L the reverse, so both
        // travel itemWidth + layout width.
        return scrollDirection == ScrollDirection.L2R
                ? new int[]{-itemView.getMeasuredWidth(), getMeasuredWidth()}
                : new int[]{getMeasuredWidth(), -itemView.getMeasuredWidth()};
    }

    private void showDanmu(int trackIndex, DanmuData danmuData, DanmuTracksCache danmuCache) {
        DanmuItemView itemView = getDanmuView(danmuData);
        ViewExt.measureSelf(itemView); // 此处主要是为了获取宽高，所以需要测量

        int[] translationValues = getTranslationValues(danmuData.scrollDirection, itemView);
        if (translationValues.length != 2) {
            return;
        }

        // isOutOfBounds uses this value for all tracks, so the bounds test follows the height of
        // the item shown last.
        latestItemViewHeight = itemView.getMeasuredHeight(); // 保存最近添加的一项的高度；

        // 弹幕在屏幕中的速度
        float moveSpeed = getMoveSpeed(trackIndex);

        // 根据移动距离和速度，设置动画时间。
        long duration = (long) (Math.abs(translationValues[1] - translationValues[0]) / moveSpeed * 1000);

        // 弹幕的纵向偏移由该 item 的高度、行间距和行的位置确定，确保弹幕不重叠显示。
        float yOffset = trackIndex * (danmuItemVerticalSpace + itemView.getMeasuredHeight()) + getPaddingTop();

        // 设置弹幕的动画时长
        itemView.trackIndex = trackIndex;
        // Example: width 1080, item 300 and speed 300 px/s give 1380 / 300 * 1000 = 4600 ms; track
        // 2 with spacing 10, height 40 and no padding gets yOffset 100.
        itemView.mDuration = duration;
        itemView.setTranslationY(yOffset);

        // 加入到行记录中
        danmuCache.add(trackIndex, itemView);

        // The item is recorded on its track before being added and animated, so the next track
        // search already sees it as that track's newest item.
        addView(itemView);

        // The first callback only polls again; the second gets an action and the item, and every
        // branch drops the item from its track record and polls, so a held item frees its track
        // while it stays on screen.
        itemView.startTranslationAnimator(translationValues, () -> {
            // 去检测 等待队列 是否有可以进入显示区域的数据
          poolDanmuWaitingQueue();
        }, (animator, action, currentHoldingItem) -> {
            switch (action) {
                case CANCEL:
                    // CANCEL only drops the track record below; the view stays in the layout.
                    break;
                case HOLD:
                    // The lambda parameter shadows the field, so this. is needed to store the item
                    // in the DanmuView field.
                    this.currentHoldingItem = currentHoldingItem;
                    currentHoldingItem.showHoldingUI();
                    currentHoldingItem.showPopMenus(DanmuView.this);
                    break;
                default:
                    // Any other action removes the view and returns it to the pool.
                    removeDanmuItemView(currentHoldingItem);
                    break;
            }
            // 从记录中移除
            danmuCache.remove(trackIndex, currentHoldingItem);
            // 去检测 等待队列 是否有可以进入显示区域的数据
            poolDanmuWaitingQueue();
        });
    }

    /**
     * Item currently pinned by a tap or hold; cleared only in the releaseHoldingState callback.
     */
    DanmuItemView currentHoldingItem = null;

    /**
     * Height of the most recently shown item, read by DanmuTracksCache.isOutOfBounds; 0 until the
     * first item is shown.
     */
    int latestItemViewHeight = 0;

    private DanmuItemView findTappedItemView(MotionEvent ev) {
        DanmuItemView tapped = null;
        final int childCount = getChildCount();
        // Children are checked from index 0, so the earliest-added child under the point wins; the
        // cast relies on every child being a DanmuItemView.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (ViewExt.isPointInView(child, (int) ev.getX(), (int) ev.getY())) {
                tapped = (DanmuItemView) child;
                break;
            }
        }
        return tapped;
    }

    public boolean onSingleTapConfirmed(MotionEvent ev) {
        TMELog.d(TAG, "onSingleTapConfirmed:" + ev + " childCount:" + getChildCount());

        // While an item is held, any tap releases it and is consumed without hit-testing.
        if (currentHoldingItem != null) {
            releaseHoldingState();
            return true;
        }

        DanmuItemView tapped = findTappedItemView(ev);
        if (tapped != null && tapped.isTapToHoldEnable) {
            TMELog.d(TAG, "onSingleTapConfirmed clicked: " + tapped);
            // 添加点击fixed状态
            tapped.setHoldState(true, null);
            // Storing the item makes the next confirmed tap release it.
            currentHoldingItem = tapped;
            return true;
        }

        return false;
    }

    public void releaseHoldingState() {
        if (currentHoldingItem != null) {
            // currentHoldingItem stays set until this callback runs; it then removes the view,
            // returns it to the pool and clears the field.
            currentHoldingItem.setHoldState(false, new ViewExt.Callback<DanmuItemView, Void>() {
                @Override
                public Void onCallback(DanmuItemView holdingDanmuItem) {
                    removeDanmuItemView(holdingDanmuItem);
                    currentHoldingItem = null;
                    return null;
                }
            });
        }
    }

    /**
     * 控制是否显示弹幕
     *
     * @param enable 是否启用
     */
    public void setEnable(boolean enable) {
        // Waiting data is cleared before on-screen items, so the poll that clearAllDanmu posts
        // finds empty queues; addDanmu ignores data while disabled.
        super.setEnabled(enable);
        if (!enable) {
            clearWaitingTask();
            clearAllDanmu();
        }
    }

    private void removeDanmuItemView(DanmuItemView itemView) {
        if(itemView == null) return;
        // Track records are not changed here; reset runs before the view is detached and released
        // to the pool.
        itemView.reset();
        removeView(itemView);
        itemsViewPool.release(itemView);
    }

    // ---------------------- 弹幕缓存区的操作 ----------------------

    /**
     * 清除所有正在屏幕中滚动的弹幕
     */
    public void clearAllDanmu() {
        TMELog.d(TAG, "clearAllDanmu");
        // Loops over the current screenMaxTrackLines, which still matches the caches' track count
        // because initMaxTrackLines calls this before changing it.
        for (int i = 0; i < screenMaxTrackLines; i++) {
            if (l2rDanmuCache != null) {
                Queue<DanmuItemView> l2rCache = l2rDanmuCache.getTrackQueue(i);
                if (l2rCache != null) {
                    while (!l2rCache.isEmpty()) {
                        DanmuItemView preLastItem = l2rCache.poll();
                        removeDanmuItemView(preLastItem);
                    }
                }
            }

            if (r2lDanmuCache != null) {
                Queue<DanmuItemView> r2rCache = r2lDanmuCache.getTrackQueue(i);
                if (r2rCache != null) {
                    while (!r2rCache.isEmpty()) {
                        DanmuItemView nextLastItem = r2rCache.poll();
                        removeDanmuItemView(nextLastItem);
                    }
                }
            }
        }
        // A poll is posted so queued data can fill the emptied tracks.
        poolDanmuWaitingQueue();
    }

    /**
     * 清除待显示等待队列的弹幕项
     */
    public void clearWaitingTask() {
        if (l2rDanmuCache != null) {
            l2rDanmuCache.clearWaitingQueue();
        }
        if (r2lDanmuCache != null) {
            r2lDanmuCache.clearWaitingQueue();
        }
    }

    private void poolDanmuWaitingQueue() {
        // Posting defers both polls to a later UI-thread pass, after the current callback or clear
        // finishes; each pass shows at most one item per direction.
        post(() -> {
            if (l2rDanmuCache != null) {
                l2rDanmuCache.pollCache();
            }
            if (r2lDanmuCache != null) {
                r2lDanmuCache.pollCache();
            }
        });
    }

    // ---------------------- 公共Public API ----------------------

    /**
     * Send a danmu
     *
     * @param danmuData Input text and style
     */
    public void addDanmu(DanmuData danmuData) {
        if(!isEnabled()) return;
        // Priority above 0 puts the data at the head of its waiting queue; 0 or less appends it.
        boolean increasePriority = danmuData.priority > 0 ? true : false; // 大于 0 时优先放到等待队列队首
        // Only R2L goes to the right-to-left cache; every other direction goes to the L2R cache.
        if (danmuData.scrollDirection == ScrollDirection.R2L) {
            if (r2lDanmuCache != null) {
                r2lDanmuCache.postToWaitingQueue(danmuData, increasePriority);
            }
        } else {
            if (l2rDanmuCache != null) {
                l2rDanmuCache.postToWaitingQueue(danmuData, increasePriority);
            }
        }
    }

    /**
     * 初始化最大弹幕显示行数
     *
     * @param maxTrackLines 最大可用行数
     */
    public void initMaxTrackLines(int maxTrackLines) {
        // An unchanged or non-positive count is ignored; on-screen items are cleared while the old
        // count still matches the old caches, then caches and pools are rebuilt.
        if (screenMaxTrackLines != maxTrackLines && maxTrackLines > 0) {
            clearAllDanmu();
            screenMaxTrackLines = maxTrackLines;
            initDanmuCache();
        }
    }

    public int getCurrentShowTypeLines() {
        return currentShowTypeLines;
    }

    public int getCurrentCanShowTypeLines() {
        return currentCanShowTypeLines;
    }

    public void setCurrentShowTypeLines(int currentShowTypeLines) {
        // Non-positive or unchanged values are ignored; the limit takes effect at the next track
        // search.
        if (this.currentShowTypeLines != currentShowTypeLines && currentShowTypeLines > 0) {
            this.currentShowTypeLines = currentShowTypeLines;
        }
    }

    public void setCurrentCanShowTypeLines(int currentCanShowTypeLines) {
        // Non-positive or unchanged values are ignored; this caps the tracks any show type may
        // use.
        if (this.currentCanShowTypeLines != currentCanShowTypeLines && currentCanShowTypeLines > 0) {
            this.currentCanShowTypeLines = currentCanShowTypeLines;
        }
    }

    public void setShowType(ShowType showType) {
        // Read by DanmuTracksCache on each track search; items already shown keep their rows.
        if (this.showType == showType) return;
        this.showType        = showType;
    }

    public float getDanmuItemVerticalSpace() {
        return danmuItemVerticalSpace;
    }

    public void setDanmuItemVerticalSpace(float danmuItemVerticalSpace) {
        // Used by both showDanmu's yOffset and isOutOfBounds, so a change affects items placed
        // afterwards.
        this.danmuItemVerticalSpace = danmuItemVerticalSpace;
    }

    /**
     * 弹幕大小变化时，将轨道中已有弹幕标记为需要多行检测，并修改等待队列中的弹幕大小
     *
     * @param textSize 文字大小
     */
    public void setSizeTypeChange(int textSize) {
        // Marking makes later track searches check neighbouring rows while a marked item is newest
        // on its track.
        if(l2rDanmuCache != null) {
            l2rDanmuCache.setTrackLinesNeedMultilineCheck();
            l2rDanmuCache.setTextSizeInWaitingQueue(textSize);
        }
        if(r2lDanmuCache != null) {
            r2lDanmuCache.setTrackLinesNeedMultilineCheck();
            r2lDanmuCache.setTextSizeInWaitingQueue(textSize);
        }
    }

    /**
     * 修改等待队列WaitingQueue中弹幕的文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSizeInWaitingQueue(int textSize) {
        // Unlike setSizeTypeChange, on-screen items are not marked for the multi-row check.
        if(l2rDanmuCache != null) {
            l2rDanmuCache.setTextSizeInWaitingQueue(textSize);
        }
        if(r2lDanmuCache != null) {
            r2lDanmuCache.setTextSizeInWaitingQueue(textSize);
        }
    }

    /**
     * 设置字体
     *
     * @param font Android 的文件字体
     */
    public void setFont(Typeface font) {
        // Read in getDanmuView, so only items shown after this call get the new font.
        this.font = font;
    }

    /**
     * 设置 显示速度倍速，即移动的速度，直接作用于 弹幕动画
     *
     * @param scrollSpeedFactor 速度 系数
     */
    public void setScrollSpeedFactor(float scrollSpeedFactor) {
        // Read by getMoveSpeed when an item is shown, so it sets the duration of items shown
        // afterwards.
        this.scrollSpeedFactor = scrollSpeedFactor;
    }
}
