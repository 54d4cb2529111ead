/*
 * Runs the live page end to end, using a LiveScreensTest instance for setup, start and teardown.
 * Tests then push long-connection commands through LiveScreensHost and wait on the page's views.
 * livePage starts module 1 and waits for the first room's title before a test acts. The shared
 * servers stop once, after all tests in the class.
 */
package com.tencent.tme.live.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.chat.ChatView;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.view.base.BgWebDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live page as it runs (started as in LiveScreensTest): the long connection's pushes change the room shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePageTest {
    /**
     * This delegate owns the host server, the SDK init and the started pages; its setUp and
     * tearDown are called by hand because it is not run as a test here.
     */
    private final LiveScreensTest game = new LiveScreensTest();

    @AfterClass
    public static void stopServers() throws Exception {
        LiveScreensHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        game.setUp();
    }

    @After
    public void tearDown() {
        game.tearDown();
    }

    /**
     * Looks the view up from the window's decor view, the root of everything the activity shows.
     */
    private static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Activity livePage() throws Exception {
        Activity live = game.start(1);
        LiveScreensTest.await("the first room", () -> "Grand final: Red vs Blue".equals(text(live, R.id.txt_title)));
        return live;
    }

    @Test
    public void pushesUpdateTitleAndOnlineCountAndFeedbackOpensItsDialog() throws Exception {
        Activity live = livePage();
        // The roominfo push carries the online count 999 along with the new title, so once the
        // title shows, the count already reads 999.
        LiveScreensTest.push("roominfo room-1 999,1,vid-final,2 Final: second half", () -> "Final: second half".equals(text(live, R.id.txt_title)));
        assertEquals("999", text(live, R.id.txt_roomOnlineNum));
        // The count 1234567 shows grouped with commas as 1,234,567.
        LiveScreensTest.push("online room-1 1234567", () -> "1,234,567".equals(text(live, R.id.txt_roomOnlineNum)));
        // another room's count leaves this one
        LiveScreensHost.push("online room-2 5");
        // Sent once with plain LiveScreensHost.push, since the room already takes pushes; the
        // await below waits for this count.
        LiveScreensHost.push("online room-1 1234568");
        LiveScreensTest.await("the second count", () -> "1,234,568".equals(text(live, R.id.txt_roomOnlineNum)));

        View feedback = live.findViewById(R.id.tab_feedback);
        LiveScreensTest.await("the feedback button", () -> feedback.getVisibility() == View.VISIBLE);
        feedback.performClick();
        // The dialog's toString is the failure message, so a dialog of the wrong type names
        // itself.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof BgWebDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // it covers the player while it shows
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Reads the adapter's last item, expected to be a ChatMsgBean; String.valueOf turns a null msg
     * into "null" rather than throwing.
     */
    private static String last(ListView list) {
        Object item = list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        return String.valueOf(((ChatMsgBean) item).msg);
    }

    @Test
    public void chatIsHeldBackWhileScrolledUpAndAHotWordIsSent() throws Exception {
        Activity live = livePage();
        LiveScreensTest.await("the chat tab", () -> live.findViewById(R.id.listView) != null);
        ListView list = live.findViewById(R.id.listView);
        LiveScreensTest.push("chat room-1 o2 Fan first", () -> last(list).contains("first"));
        View parent = list;
        // Climbs the parents from the list up to the enclosing ChatView, whose scroll callback is
        // called directly below.
        while (!(parent instanceof ChatView)) {
            parent = (View) parent.getParent();
        }
        ChatView chat = (ChatView) parent;

        // the reader drags the list: what comes meanwhile waits
        chat.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        int shown = list.getAdapter().getCount();
        LiveScreensHost.push("chat room-1 o2 Fan held back");
        // Gives the held message about two seconds of looper time and wall time (100 rounds of 20
        // ms) in which it would show if it were not held.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(shown, list.getAdapter().getCount());
        // it stops at the bottom: the held message comes in
        chat.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        LiveScreensTest.await("the held message", () -> last(list).contains("held back"));
        // Once the held message is flushed, the new-message hint stays GONE.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_scroll_new_layout).getVisibility());

        // a hot word goes to the server (chat/roomChat) and shows once it is taken
        chat.findViewById(R.id.edit_hot).performClick();
        View words = chat.findViewById(R.id.hot_word_layout);
        assertEquals(View.VISIBLE, words.getVisibility());
        ListView wordList = words.findViewById(R.id.list_word);
        // The hot-word list is expected to hold three entries, the second reading Go go go.
        assertEquals(3, wordList.getAdapter().getCount());
        // getView builds the row for position 1 outside the list's layout, and the click goes to
        // that row's own text view.
        View word = wordList.getAdapter().getView(1, null, wordList);
        assertEquals("Go go go", text(word, R.id.hotword_context));
        word.findViewById(R.id.hotword_context).performClick();
        assertEquals(View.GONE, words.getVisibility());
        LiveScreensTest.await("the hot word sent", () -> last(list).contains("Go go go"));
    }
}
