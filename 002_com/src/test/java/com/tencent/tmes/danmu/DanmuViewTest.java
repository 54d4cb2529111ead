/*
 * Drives a DanmuView under Robolectric with the choreographer paused, so animation frames advance
 * only when frames() idles the main looper by a given number of milliseconds. setUp gives the view
 * three tracks and lets 50 ms pass before any item is added. running() reads the live
 * DanmuItemView children back out of the view so tests can check track, position and alpha. Two
 * tests build a DanmuTracksCache directly, with a callback that records the data or track index it
 * picks. The hold-menu tests share holdNewItem, which adds a tappable item, lets it run in and
 * taps its centre.
 */
package com.tencent.tmes.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tmes.danmu.util.ViewExt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The danmaku engine: tracks, the waiting queue's cap and priority, collision fade, tap-to-hold menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
public class DanmuViewTest {
    private Activity activity;
    private DanmuView view;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // the views draw every frame: frames come as the clock moves
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // setup() takes the activity through create, start and resume, so the view set as content
        // below gets a window and is laid out on the next frames.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new DanmuView(activity);
        activity.setContentView(view);
        // All three line counts are 3, so the three tracks are both allowed and shown; the tests
        // expect track indices 0 to 2 only.
        view.initMaxTrackLines(3);
        view.setCurrentShowTypeLines(3);
        view.setCurrentCanShowTypeLines(3);
        // 50 ms lets layout and the first frames run, so the view has its measured size before any
        // item arrives.
        frames(50);
    }

    /**
     * Advances the main looper's clock by ms; with the 16 ms frame delay, 32 ms gives about two
     * frames and 1000 ms about 62.
     */
    private static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only text and direction are set, so every other DanmuData field keeps its default.
     */
    private static DanmuData item(String text, ScrollDirection direction) {
        DanmuData data = new DanmuData();
        data.setText(text);
        data.setScrollDirection(direction);
        return data;
    }

    /**
     * Keeps only DanmuItemView children, in child order; any other child, such as the hold menu's
     * container, is skipped.
     */
    private List<DanmuItemView> running() {
        List<DanmuItemView> items = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof DanmuItemView) {
                items.add((DanmuItemView) view.getChildAt(i));
            }
        }
        return items;
    }

    /**
     * Matches by content because getText() returns a CharSequence; returns null when nothing
     * matches, so a caller reading a field of the result fails with a NullPointerException rather
     * than an assertion message.
     */
    private DanmuItemView running(String text) {
        for (DanmuItemView item : running()) {
            if (text.contentEquals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void itemsTakeTheFirstFreeTrackAndWaitWhileNoneIsFree() {
        // Each item is added 32 ms after the previous one: long enough for it to be placed, too
        // short for the one before it to have fully entered its track.
        for (String text : new String[]{"a: the first item", "b: the second item", "c: the third item", "d: the fourth item"}) {
            view.addDanmu(item(text, ScrollDirection.R2L));
            frames(32);
        }
        assertEquals(0, running("a: the first item").trackIndex);
        assertEquals(1, running("b: the second item").trackIndex);
        assertEquals(2, running("c: the third item").trackIndex);
        // A higher track index sits lower on screen, so track 1's translationY exceeds track 0's.
        assertTrue(running("b: the second item").getTranslationY() > running("a: the first item").getTranslationY());
        assertEquals("d waits: every track's last item is still entering", 3, running().size());

        frames(1000);
        assertEquals("d starts on the first track that is free again", 0, running("d: the fourth item").trackIndex);
        // Eight more seconds lets a, b and c cross the 640 dp width, while d, started about a
        // second later, is still running.
        frames(8000);
        assertEquals("the first three have left at the far edge", List.of(running("d: the fourth item")), running());
    }

    @Test
    public void waitingQueueKeepsTwentyWithPriorityItemsFirst() {
        DanmuView full = new DanmuView(activity);
        full.latestItemViewHeight = 20; // not laid out: no track fits, so everything waits
        List<DanmuData> shown = new ArrayList<>();
        // A cache of 3 tracks whose callback records each item it places; the 20 passed here is
        // the queue size asserted below, and an empty list means nothing was placed.
        DanmuTracksCache cache = new DanmuTracksCache(full, 3, 20, (index, data, c) -> shown.add(data));
        List<DanmuData> normal = new ArrayList<>();
        // 25 ordinary items overflow the 20 by five; the assertions show the earliest are kept at
        // the front, n0 directly after the priority item.
        for (int i = 0; i < 25; i++) {
            normal.add(item("n" + i, ScrollDirection.R2L));
            cache.postToWaitingQueue(normal.get(i), false);
        }
        DanmuData vip = item("vip", ScrollDirection.R2L);
        // true marks priority: the item goes to the head although the queue is already full.
        cache.postToWaitingQueue(vip, true);

        assertTrue(shown.isEmpty());
        assertEquals(20, cache.getWaitingQueue().size());
        assertSame(vip, cache.getWaitingQueue().getFirst());
        assertSame(normal.get(0), cache.getWaitingQueue().get(1));
    }

    @Test
    public void itemsMeetingHeadOnStopAndFadeOut() {
        // Opposite directions on the same first free track: the L2R item enters at the left edge
        // and the R2L one at the right, so they approach each other.
        view.addDanmu(item("left", ScrollDirection.L2R));
        view.addDanmu(item("right", ScrollDirection.R2L));
        frames(32);
        DanmuItemView left = running("left");
        DanmuItemView right = running("right");
        assertEquals(0, left.trackIndex);
        assertEquals(0, right.trackIndex);

        boolean faded = false;
        // Polls in 50 ms steps for up to 5 s and stops as soon as either item is removed; faded
        // records whether both were below full alpha in the same step.
        for (int t = 0; t < 5000 && running().size() == 2; t += 50) {
            frames(50);
            faded |= left.getAlpha() < 1f && right.getAlpha() < 1f;
        }
        assertTrue("both fade where they meet", faded);
        assertEquals("both are gone long before a crossing would end (6.4 s)", 0, running().size());
    }

    /** Sends an item that a tap holds, with its one menu entry, lets it run in and taps it. */
    private DanmuItemView holdNewItem(HoldMenu menu) {
        DanmuData data = item("hold me", ScrollDirection.R2L);
        data.setEnableClickHold(true);
        data.setMenuBackground(R.drawable.tmes_danmu_host_bg);
        data.setMenuList(Collections.singletonList(menu));
        view.addDanmu(data);
        // 1.5 s lets the item run into view, so its centre lies inside the view when tapped.
        frames(1500);

        DanmuItemView item = running("hold me");
        // Item positions are translations inside DanmuView, so translation plus half the size is
        // the item's centre in the view's own coordinates, where the tap is delivered.
        float x = item.getTranslationX() + item.getWidth() / 2f;
        float y = item.getTranslationY() + item.getHeight() / 2f;
        // The tap goes straight to onSingleTapConfirmed, not through a gesture detector; true
        // means the view handled it.
        assertTrue(view.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
        return item;
    }

    @Test
    public void tappedItemHoldsWithItsMenuUntilTheNextTap() {
        HoldMenu report = new HoldMenu();
        report.name = "Report";
        List<Object> clicked = new ArrayList<>();
        // Records the three arguments in order, so the assertion below checks the listener
        // receives the menu, the held item and the DanmuView.
        report.onClickListener = (menu, itemView, parent) -> Collections.addAll(clicked, menu, itemView, parent);
        DanmuItemView item = holdNewItem(report);
        frames(50);
        float heldAt = item.getTranslationX();
        frames(1000);
        // Half a pixel of tolerance for float rounding; a moving item would shift far more in a
        // second.
        assertEquals("a held item stays put", heldAt, item.getTranslationX(), 0.5f);

        View menuEntry = null;
        // The menu is taken as the child that is a ViewGroup but not a DanmuItemView; its first
        // child is the single entry passed to holdNewItem.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (!(child instanceof DanmuItemView) && child instanceof ViewGroup) {
                menuEntry = ((ViewGroup) child).getChildAt(0);
            }
        }
        assertNotNull("the hold menu is shown", menuEntry);
        assertEquals("Report", ((TextView) menuEntry.findViewById(R.id.name)).getText().toString());
        menuEntry.performClick();
        assertEquals(List.of(report, item, view), clicked);

        // A tap at (1, 1), away from the held item, releases it.
        assertTrue(view.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
        frames(100);
        // The extra 1.5 s lets the fade finish before the child count is checked.
        frames(1500);
        assertEquals("the next tap lets it go: it fades out with its menu", 0, view.getChildCount());
    }

    @Test
    public void tappingAgainWhileTheReleasedItemFadesNeitherCrashesNorFadesTheRecycledView() {
        HoldMenu report = new HoldMenu();
        report.name = "Report";
        DanmuItemView item = holdNewItem(report);
        frames(100);
        assertEquals("the held item and its menu", 2, view.getChildCount());

        // two quick taps both let the held item go while it fades
        assertTrue(view.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
        // The second tap comes 400 ms later, while the released item is still fading.
        frames(400);
        assertTrue(view.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
        for (int i = 0; i < 15; i++) {
            frames(100);
        }
        assertEquals("item and menu are gone", 0, view.getChildCount());
        // An exact alpha of 1: the removed item kept for reuse must not carry the fade's alpha.
        assertEquals("the pooled item is not left fading", 1f, item.getAlpha(), 0f);
    }

    @Test
    public void itemNeedingMultilineCheckWaitsForTheTrackAboveItEvenTrackZero() {
        // Both items are measured in place and no frames run, so the cache's choice depends only
        // on the positions and flags set here.
        DanmuItemView entering = new DanmuItemView(activity);
        DanmuItemView shownItem = new DanmuItemView(activity);
        for (DanmuItemView v : new DanmuItemView[]{entering, shownItem}) {
            v.setText("item");
            view.addView(v);
            ViewExt.measureSelf(v);
        }
        // 5 px short of the view's measured width puts the item's left edge inside the right edge,
        // so it has not fully entered.
        entering.setTranslationX(view.getMeasuredWidth() - 5); // still entering on track 0
        shownItem.danmuData = new DanmuData();
        shownItem.danmuData.needMultilineCheck = true; // grown after a size change, on track 1
        view.latestItemViewHeight = entering.getMeasuredHeight();
        List<Integer> tracks = new ArrayList<>();
        // Tracks are assigned directly through add; the callback records the index chosen for the
        // next item.
        DanmuTracksCache cache = new DanmuTracksCache(view, 3, 20, (index, d, c) -> tracks.add(index));
        cache.add(0, entering);
        cache.add(1, shownItem);

        // Only index 2 is reported: track 1 is skipped although its item is not entering, because
        // that item needs a multiline check and the item on track 0 above it is still entering.
        cache.postToWaitingQueue(item("next", ScrollDirection.R2L), false);
        assertEquals(List.of(2), tracks);
        // Confirms the premise: the item on track 0 has not fully entered.
        assertFalse(entering.isAllShown());
    }
}
