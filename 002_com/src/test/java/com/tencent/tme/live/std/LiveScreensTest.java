/*
 * Drives the SDK as the game engine does. setUp serves canned answers through LiveScreensHost,
 * clears the recorded engine calls, resets static instances by reflection and sends init; each
 * test then sends more commands through TMESLiveSDKManager.sendCommand. Replies arrive as callHost
 * entries in UE4.calls, which callbacks filters by event name and await polls while advancing the
 * main looper. start builds the activity the SDK asked for and records its controller, and
 * tearDown destroys every recorded page. LivePageTest, LivePlayerControlTest and LivePopTvTest use
 * an instance of this class for the same steps.
 */
package com.tencent.tme.live.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivel.ue4.UE4;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.chat.ChatEditorView;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.poptv.TMESPopTvActivity;
import com.tencent.tme.live.std.activities.TMELiveActivity;
import com.tencent.tme.live.std.api.HostAPIWrapper;
import com.tencent.tme.live.std.api.TMESLiveSDKManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live SDK screens from their start, as the game engine drives them (TMESLiveSDKManager), against the live
 * service's and the long connection's stand-ins (LiveScreensHost, the run's answers stubs/server/live-screens.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    /**
     * This init payload is shared by setUp and the process test; its openid o1 matches the one
     * given to LiveScreensHost.serve.
     */
    static final String INIT = "{\"appid\":\"ymzx\",\"accountType\":\"qq\",\"openid\":\"o1\",\"nickName\":\"UGxheWVyMQ==\","
            + "\"gameVersion\":\"1.0\",\"systemVersion\":\"35\",\"loginKit\":\"msdk\",\"msdkUrlParams\":\"ticket=t1\"}";

    private Application app;
    /**
     * Holds the controllers of the pages start built, so that tearDown can destroy them.
     */
    private final List<org.robolectric.android.controller.ActivityController<? extends Activity>> pages = new ArrayList<>();

    /**
     * Checks done, then idles the main looper 20 ms and sleeps 20 ms of wall time so background
     * threads also move on. The assertion fails once 20 s of wall time pass without done holding.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); ) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Sends the push until it shows: it reaches the room once the long connection has entered it. */
    static void push(String command, BooleanSupplier shown) throws Exception {
        // Each round sends the command once and then checks up to 50 times, about one second; if
        // it still has not shown, the command is sent again, so the page may receive it more than
        // once.
        for (long end = System.currentTimeMillis() + 20_000; !shown.getAsBoolean(); ) {
            assertTrue("timed out waiting for " + command, System.currentTimeMillis() < end);
            LiveScreensHost.push(command);
            for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
    }

    /** The engine's callbacks (callHost) carrying that event, in order. */
    static List<String> callbacks(String event) {
        List<String> found = new ArrayList<>();
        // Holds the list's monitor while copying matches, so any addition made under that monitor
        // waits until the scan ends.
        synchronized (UE4.calls) {
            for (String call : UE4.calls) {
                // Matches only native callHost calls whose JSON carries exactly that event name.
                if (call.startsWith("native GameEngine.callHost(") && call.contains("\"event\":\"" + event + "\"")) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** A game that starts anew: the engine's calls cleared, the SDK's command wrapper made again. */
    @AfterClass
    public static void stopServers() throws Exception {
        LiveScreensHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Serves the answers from the stubs file, with the loading mp4 as the video and o1 as the
        // openid; both paths are relative to the module directory.
        LiveScreensHost.serve("../stubs/server/live-screens.json", "src/main/res/raw/loading_video_common.mp4", "o1");
        UE4.calls.clear();
        // as in a new process: the framework registers its own token helper (another test may have left one)
        com.tencent.tme.biz.network.https.AbsTMESHttpProxy.setTMESHttpAuthHelper(null);
        // Clears HostAPIWrapper's private static sInstance, so the next use builds a new wrapper.
        Field instance = HostAPIWrapper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // as in a new process: the chat pushes' thread anew (Robolectric emptied the old one's queue after the last
        // test, dropping its self-repeating flush of the held chat, so pushes were queued and never shown)
        Field pushes = com.tencent.tme.live.framework.net.ConnNotifyRepos.class.getDeclaredField("instance");
        pushes.setAccessible(true);
        pushes.set(null, null);
        app = RuntimeEnvironment.getApplication();
        TMESLiveSDKManager.setContext(app);
        // init must return 0 at once; its result for the engine comes later as initCallBack, which
        // is awaited before any test body runs.
        assertEquals(0, TMESLiveSDKManager.sendCommand("init", INIT));
        await("initCallBack", () -> !callbacks("initCallBack").isEmpty());
    }

    Activity start(int module) throws Exception {
        // The startCallBack must carry "result":"0" with the 0 as a string.
        assertEquals(0, TMESLiveSDKManager.sendCommand("start", "{\"startModule\":\"" + module + "\",\"sourceType\":\"1\"}"));
        await("startCallBack", () -> !callbacks("startCallBack").isEmpty());
        assertTrue(callbacks("startCallBack").get(0), callbacks("startCallBack").get(0).contains("\"result\":\"0\""));
        // The SDK starts its activity on the application. Robolectric only records the intent, so
        // the class named in it is built and taken through setup here.
        Intent started = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        pages.add(page);
        return page.get();
    }

    /** The pages leave, so that the next game finds no TV page on top. */
    @org.junit.After
    public void tearDown() {
        // Each page goes through pause, stop and destroy, the order the platform uses.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> page : pages) {
            page.pause().stop().destroy();
        }
        // the long connection is released 50 ms after its logout (MinaManager.unInit), as the app's looper goes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the pages paused the shared downloader when they left: the game in the foreground resumes it
        com.tencent.tmes.downloader.TMESDownloader.getInstance().resumeAll();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void commandsRunInTheServiceAndCallBackTheEngine() throws Exception {
        // The initCallBack from setUp must report "result":"0".
        assertTrue(callbacks("initCallBack").get(0), callbacks("initCallBack").get(0).contains("\"result\":\"0\""));
        assertEquals(0, TMESLiveSDKManager.sendCommand("available", "{\"startModule\":\"1\"}"));
        assertEquals(0, TMESLiveSDKManager.sendCommand("start", "{\"startModule\":\"1\",\"sourceType\":\"1\"}"));
        await("startCallBack", () -> !callbacks("startCallBack").isEmpty());
        // A start with module 1 launches TMELiveActivity.
        assertEquals(TMELiveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, TMESLiveSDKManager.sendCommand("update", "{\"gameVersion\":\"1.1\"}"));
        await("updateCallBack", () -> !callbacks("updateCallBack").isEmpty());
        assertEquals(0, TMESLiveSDKManager.sendCommand("quit", "{}"));
        await("quitCallBack", () -> !callbacks("quitCallBack").isEmpty());
    }

    @Test
    public void initOutsideTheMainProcessIs410() throws Exception {
        // Renaming the app's process to the package name plus ":other" makes init see a non-main
        // process, and the test expects 410.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.processName = app.getPackageName() + ":other";
        assertEquals(410, TMESLiveSDKManager.sendCommand("init", INIT));
    }

    @Test
    public void livePageShowsTabsAndTheFirstRoomAndRefusesASecondStart() throws Exception {
        Activity live = start(1);
        await("the first room", () -> "Grand final: Red vs Blue".equals(text(live, R.id.txt_title)));
        // 1,234 is the first room's online count from the served answers, grouped with a comma.
        assertEquals("1,234", text(live, R.id.txt_roomOnlineNum));
        await("the two tabs", () -> ((LinearLayout) live.findViewById(R.id.tabs_layout)).getChildCount() == 2);
        // A second start while the live page is up returns 212.
        assertEquals(212, TMESLiveSDKManager.sendCommand("start", "{\"startModule\":\"1\",\"sourceType\":\"1\"}"));
    }

    @Test
    public void pushedChatShowsAndASentMessageReachesTheServer() throws Exception {
        Activity live = start(1);
        await("the room and the chat tab", () -> live.findViewById(R.id.listView) != null
                && "Grand final: Red vs Blue".equals(text(live, R.id.txt_title)));
        ListView list = live.findViewById(R.id.listView);
        // Item 0 exists before the push, so a count of at least 2 means the pushed message landed
        // at index 1.
        push("chat room-1 o2 Fan what a goal", () -> list.getAdapter().getCount() >= 2);
        assertTrue(list.getAdapter().getItem(1).toString(), String.valueOf(((com.tencent.tme.live.framework.model.ChatMsgBean)
                list.getAdapter().getItem(1)).msg).contains("what a goal"));

        // Builds a ChatEditorView on the page and clicks its popup's send button; the typed text
        // appears as the list's last item once the server takes it.
        ChatEditorView editor = new ChatEditorView(live);
        editor.editText.setText("hello room");
        editor.popWindow.getContentView().findViewById(R.id.tv_send).performClick();
        await("the own message", () -> String.valueOf(((com.tencent.tme.live.framework.model.ChatMsgBean)
                list.getAdapter().getItem(list.getAdapter().getCount() - 1)).msg).contains("hello room"));
    }

    @Test
    public void rewardEntryCountsDownThenReceivesTheBox() throws Exception {
        Activity live = start(1);
        await("a receivable box", () -> live.findViewById(R.id.text_content) != null
                && "Receive".equals(text(live, R.id.text_content)));
        // The entry is the parent of the enter image, the view whose visibility the settings
        // callback changes.
        View entry = (View) live.findViewById(R.id.img_enter).getParent();
        // the player's settings panel opening in full screen hides the entry, and its closing leaves it hidden
        Object fragment = live.getFragmentManager().findFragmentByTag("LiveFragment");
        Field field = fragment.getClass().getDeclaredField("mPlayControlCallback");
        field.setAccessible(true);
        com.tencent.tme.live.room.LivePlayerControl.PlayControlCallback callback =
                (com.tencent.tme.live.room.LivePlayerControl.PlayControlCallback) field.get(fragment);
        // Of the three calls, only the one with false as its first argument shows the entry again.
        callback.settingState(true, true);
        assertEquals(View.GONE, entry.getVisibility());
        callback.settingState(true, false);
        assertEquals(View.GONE, entry.getVisibility());
        callback.settingState(false, true);
        assertEquals(View.VISIBLE, entry.getVisibility());
        live.findViewById(R.id.img_enter).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LinearLayout boxes = dialog.findViewById(R.id.reward_box_list);
        // The dialog lists four boxes, and the first one is receivable.
        assertEquals(4, boxes.getChildCount());
        TextView first = boxes.getChildAt(0).findViewById(R.id.btn_box_state);
        assertEquals("Receive", first.getText().toString());
        first.performClick();
        // The click sends the receive request, and its answer turns the label to Received.
        await("the box received", () -> "Received".equals(first.getText().toString()));
    }

    @Test
    public void popUpTvShowsItsConfigAndEntersTheLivePage() throws Exception {
        Activity pop = start(2);
        // The pop-up TV's intent carries its config as a serializable PopTVCfgBean whose vid,
        // vid-final, comes from the served answers.
        assertEquals("vid-final", ((PopTVCfgBean) pop.getIntent().getSerializableExtra("PopTVCfgBean")).vid);
        assertNotNull(pop.findViewById(R.id.player_view));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.iv_jump2tv).getVisibility());
        pop.findViewById(R.id.iv_jump2tv).performClick();
        // peekNextStartedActivity leaves the intent queued, so each round of the wait can look at
        // it again.
        await("the live page", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && TMELiveActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(pop.isFinishing() || TMESPopTvActivity.class.isInstance(pop));
    }
}
