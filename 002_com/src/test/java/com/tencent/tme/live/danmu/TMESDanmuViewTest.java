/*
 * Drives the danmaku views under Robolectric with a paused choreographer, so frames, layout and
 * item placement happen only when idle advances the main looper clock. Each test starts with the
 * application context and user u1 on Globals. The first test feeds two chat beans into a
 * TMESDanmuView and walks its view tree for the item views. The second changes settings through
 * DanmuSettingView's controls and reads them back from newly built TMESDanmuView instances, first
 * for the same user and then for another. This shows the views take their stored settings from
 * whichever user is current when they are constructed.
 */
package com.tencent.tme.live.danmu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tmes.danmu.DanmuItemView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** Danmaku side: chat shows as danmaku in TMESDanmuView; its settings are stored per user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
public class TMESDanmuViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // the views draw every frame: frames come as the clock moves
        // With frames paused, each 16 ms of idle time releases one frame, so idle(100) lets about
        // six frames run.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Globals.setApplicationContext(RuntimeEnvironment.getApplication());
        user("u1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Replaces the global game bean with a new one that carries only this openid; views built
     * afterwards see this user's stored settings.
     */
    private static void user(String openid) {
        GameBean bean = new GameBean();
        bean.openid = openid;
        Globals.setGameBean(bean);
    }

    /**
     * Advances the main looper's clock by ms, running posted tasks and the choreographer frames
     * that fall due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first, pre-order walk: children are visited in index order and an item view's own
     * children are not searched, so the list follows the tree's child order, which the first
     * test's index checks rely on.
     */
    private static void collect(View view, List<DanmuItemView> into) {
        if (view instanceof DanmuItemView) {
            into.add((DanmuItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Sends a down and then an up at (1, 1) with one timestamp through dispatchTouchEvent, so the
     * view's touch handling sees the gesture, unlike performClick, which runs only the click path.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void chatMessagesRunAsDanmaku() {
        TMESDanmuView danmu = new TMESDanmuView(activity);
        activity.setContentView(danmu);
        // Attached and idled before any message arrives, so the view has its 640x360 dp size and
        // its first frames when items are added.
        idle(50);
        ChatMsgBean mine = new ChatMsgBean();
        mine.danmuContent = "hello from me";
        mine.isSelf = true;
        ChatMsgBean other = new ChatMsgBean();
        other.danmuContent = "hi all";
        danmu.addMsg(mine);
        danmu.addMsg(other);
        // Gives the danmaku frames time to create and place both item views.
        idle(100);

        List<DanmuItemView> items = new ArrayList<>();
        collect(danmu, items);
        // Exactly one item view per added message, with the own message first in the tree.
        assertEquals(2, items.size());
        assertEquals("hello from me", items.get(0).getText().toString());
        assertEquals("one's own message has priority", 1, items.get(0).getDanmuData().getPriority());
        assertEquals("hi all", items.get(1).getText().toString());
    }

    @Test
    public void settingsAreStoredForTheUserWhoMadeThem() {
        DanmuSettingView settings = new DanmuSettingView(activity);
        activity.setContentView(settings);
        idle(50);
        tap(settings.findViewById(R.id.img_up_screen));
        settings.findViewById(R.id.img_big).performClick();
        DanmuSeekBar alpha = settings.findViewById(R.id.danmu_seek_bar);
        // Called directly with fromUser true, as a user drag to 100 would report it.
        alpha.onProgressChanged(alpha, 100, true);

        TMESDanmuView same = new TMESDanmuView(activity);
        // Built after the changes and never attached, so these getters show what was stored for
        // u1, not state left in the settings view.
        assertEquals(TMESDanmuView.SHOW_TYPE_TOP, same.getPositionType());
        assertEquals(3, same.getSizeType());
        // Worked: 100 * 100 / 255 = 10000 / 255, which is 39 in integer division.
        assertEquals(100 * 100 / 255, same.getAlphaFactorPercent());

        // Switching to u2 must give the defaults (full-screen position, size 2 and 70 percent),
        // showing u1's choices are not shared.
        user("u2");
        TMESDanmuView other = new TMESDanmuView(activity);
        assertEquals(TMESDanmuView.SHOW_TYPE_FULL, other.getPositionType());
        assertEquals(2, other.getSizeType());
        assertEquals(70, other.getAlphaFactorPercent());
    }
}
