package com.tencent.tme.live.player.playerview.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.danmu.TMESDanmuView;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.poptv.PlayerNetworkPolicy;
import com.tencent.tme.live.player.playerview.player.TMESSamplePlayer;
import com.tencent.tme.live.player.playerview.report.VideoReportImpl;
import com.tencent.tme.live.player.playerview.state.VideoStateCtrl;
import com.tencent.tmes.danmu.DanmuData;
import com.tencent.tmes.danmu.DanmuItemView;
import com.tencent.tmes.danmu.DanmuView;
import com.tencent.tmes.danmu.HoldMenu;
import com.tencent.tmes.danmu.ScrollDirection;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Start helper of the live player view and the danmaku layers. It does the host page's part, as
 * the pop-up TV and the live page do: puts a SamplePlayerView (player, state layer, report) or a danmaku view over
 * the running Activity and hands it rooms, chat messages and danmaku. The network policy is the pop-up TV's
 * ({@link PlayerNetworkPolicy}): mobile data plays once the user has tapped through the warning. Frames run as
 * the clock moves (the danmaku views draw on every frame).
 */
public final class LivePlayerHost {
    private static SamplePlayerView player;
    private static DanmuView danmu;

    private LivePlayerHost() {
    }

    private static void frames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** "wifi", "mobile" or "none": the network the device reports from now on. */
    public static String network(String type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        int t = "mobile".equals(type) ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setActiveNetworkInfo("none".equals(type) ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, t, 0, true, NetworkInfo.State.CONNECTED));
        return type;
    }

    /** Shows the player view and plays the room: its address if given ("-" for none), else its vid. */
    public static String play(Activity activity, String vid, int vidType, String address) {
        Globals.setApplicationContext(activity);
        player = new SamplePlayerView(activity);
        activity.setContentView(player);
        player.setActivity(activity);
        TMESSamplePlayer samplePlayer = new TMESSamplePlayer(activity);
        VideoReportImpl report = new VideoReportImpl();
        samplePlayer.setVideoReport(report);
        player.addSubModulePlayer(samplePlayer);
        VideoStateCtrl state = new VideoStateCtrl();
        state.setPlayerNetworkPolicy(new PlayerNetworkPolicy(null));
        player.addSubModuleStateCtrl(state);
        player.addSubModuleReport(report);
        TVChannel.Room room = new TVChannel.Room();
        room.type = 1;
        room.vid = vid;
        room.vidType = vidType;
        room.address = "-".equals(address) ? "" : address;
        player.setRoom(room);
        player.play();
        return "room vid=" + vid + " vidType=" + vidType + " address=" + room.address;
    }

    public static void pause() {
        player.pause();
    }

    public static void replay() {
        player.play();
    }

    /**
     * Shows the danmaku engine's view and sends the texts one frame apart: "<" before a text runs it left to right,
     * "!" gives it priority; each item can be held by a tap and shows a "Report" menu.
     */
    public static String danmaku(Activity activity, String[] texts) {
        Globals.setApplicationContext(activity);
        frames();
        if (danmu == null) {
            danmu = new DanmuView(activity);
            activity.addContentView(danmu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            danmu.initMaxTrackLines(4);
            danmu.setCurrentShowTypeLines(4);
            danmu.setCurrentCanShowTypeLines(4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (String text : texts) {
            DanmuData data = new DanmuData();
            boolean l2r = text.startsWith("<");
            boolean priority = text.startsWith("!");
            data.setText(l2r || priority ? text.substring(1) : text);
            data.setScrollDirection(l2r ? ScrollDirection.L2R : ScrollDirection.R2L);
            data.setPriority(priority ? 1 : 0);
            data.setEnableClickHold(true);
            data.setMenuBackground(R.drawable.tmes_danmu_host_bg);
            HoldMenu report = new HoldMenu();
            report.name = "Report";
            report.onClickListener = (menu, item, parent) -> System.out.println("danmaku: menu " + menu.name + " on " + item.getText());
            data.setMenuList(Collections.singletonList(report));
            danmu.addDanmu(data);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));
        }
        return tracks();
    }

    /** The items now running: text, track, x and alpha. */
    public static String tracks() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < danmu.getChildCount(); i++) {
            View child = danmu.getChildAt(i);
            if (child instanceof DanmuItemView) {
                DanmuItemView item = (DanmuItemView) child;
                out.append(String.format("[%s track=%d x=%.0f alpha=%.2f] ", item.getText(), (int) (item.getTranslationY()
                        / Math.max(1, item.getHeight() + danmu.getDanmuItemVerticalSpace())), item.getTranslationX(), item.getAlpha()));
            } else {
                out.append("[menu] ");
            }
        }
        return out.toString().trim();
    }

    /** Taps the item showing the text (or, with "-", an empty spot), as a confirmed single tap. */
    public static String tap(String text) {
        float x = 1;
        float y = 1;
        for (int i = 0; i < danmu.getChildCount(); i++) {
            View child = danmu.getChildAt(i);
            if (child instanceof DanmuItemView && text.contentEquals(((DanmuItemView) child).getText())) {
                x = child.getTranslationX() + child.getWidth() / 2f;
                y = child.getTranslationY() + child.getHeight() / 2f;
            }
        }
        boolean handled = danmu.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return "handled=" + handled + " " + tracks();
    }

    /** Clicks the first entry of the held item's menu. */
    public static void menu() {
        for (int i = 0; i < danmu.getChildCount(); i++) {
            View child = danmu.getChildAt(i);
            if (!(child instanceof DanmuItemView) && child instanceof ViewGroup) {
                ((ViewGroup) child).getChildAt(0).performClick();
            }
        }
    }

    /** A chat message as the room's danmaku layer (TMESDanmuView) shows it. */
    public static String chat(Activity activity, String text, boolean self) {
        Globals.setApplicationContext(activity);
        frames();
        TMESDanmuView view = new TMESDanmuView(activity);
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ChatMsgBean msg = new ChatMsgBean();
        msg.danmuContent = text;
        msg.isSelf = self;
        view.addMsg(msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return "chat sent as danmaku: " + text;
    }
}
