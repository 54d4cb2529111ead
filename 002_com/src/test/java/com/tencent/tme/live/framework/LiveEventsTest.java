/*
 * Exercises the process-wide event plumbing: NotifyEvent's static topic registry,
 * BaseNotifyFragment's subscriptions, the TMESTimerTask singleton, and the network and screen
 * broadcast receivers. Because the bus and the timer are static, tearDown releases both after
 * every test. Broadcast tests send each intent and idle the main looper at once, because
 * Robolectric runs receivers on that looper and the next state change must not overtake the
 * previous one. The timer test alone uses real time, waiting up to a few seconds for one-second
 * ticks.
 */
package com.tencent.tme.live.framework;

import com.tencent.tme.live.framework.common.Globals;

import com.tencent.tme.live.framework.common.BroadcastManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.tme.live.framework.clock.TMESTimerTask;
import com.tencent.tme.live.framework.clock.TimerHandler;
import com.tencent.tme.live.framework.common.BroadcastManager;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.shatter.BaseNotifyFragment;
import com.tencent.tme.live.framework.tools.NetworkStateMonitor;
import com.tencent.tme.notification.TopicSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The event bus, the fragments' subscriptions, the one-second timer and the network and screen watchers. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsTest {
    /**
     * Both singletons outlive a test, so they are released after each one, including after a
     * failed test.
     */
    @After
    public void tearDown() {
        NotifyEvent.release();
        TMESTimerTask.getInstance().release();
    }

    @Test
    public void notifyEventDeliversUntilRemovedAndOnceForATwiceAddedSubscriber() {
        List<String> got = new ArrayList<>();
        TopicSubscriber<Object> subscriber = (topic, data) -> got.add(topic + "=" + data);
        NotifyEvent.add(NotifyEvent.EVENT_LIVE_SDK_EXIT, subscriber);
        // Added twice on purpose: the single entry expected below shows the subscriber gets one
        // delivery per publish, however often it was added.
        NotifyEvent.add(NotifyEvent.EVENT_LIVE_SDK_EXIT, subscriber);
        NotifyEvent.publish(NotifyEvent.EVENT_LIVE_SDK_EXIT);
        // Nothing subscribed to this topic, so it adds nothing.
        NotifyEvent.publish(NotifyEvent.EVENT_WEBVIEW_OPEN_NEWS, "https://127.0.0.1/page");
        NotifyEvent.remove(NotifyEvent.EVENT_LIVE_SDK_EXIT, subscriber);
        // Published after removal, so it must not reach the subscriber.
        NotifyEvent.publish(NotifyEvent.EVENT_LIVE_SDK_EXIT, "late");
        assertEquals(List.of("liveSdkExit="), got);
    }

    /**
     * A fragment that records each notification as id:data, together with the thread it arrived
     * on.
     */
    public static class ProbeFragment extends BaseNotifyFragment {
        final List<String> notified = new ArrayList<>();
        /**
         * The thread of the latest delivery, read only after the main looper has been idled.
         */
        Thread thread;

        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            // Subscribes to two topics; only these reach onNotify.
            addEvent("netStateChange", "screenOff");
        }

        @Override
        protected void onNotify(String id, Object data) {
            thread = Thread.currentThread();
            notified.add(id + ":" + data);
        }

        /**
         * Nothing to set up; the test only watches notifications.
         */
        @Override
        protected void setViews() {
        }
    }

    @Test
    public void fragmentGetsItsTopicsOnTheUiThreadUntilDestroyed() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ProbeFragment fragment = new ProbeFragment();
        // commitNow adds the fragment synchronously, so its onCreate subscriptions exist before
        // anything is published.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Published from a background thread and joined, so the delivery can reach the fragment
        // only by being handed to the main looper, which the idle below runs.
        Thread publisher = new Thread(() -> NotifyEvent.publish("netStateChange", 2));
        publisher.start();
        publisher.join();
        // Not one of the fragment's topics, so it is dropped.
        NotifyEvent.publish("otherTopic", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("netStateChange:2"), fragment.notified);
        // The callback ran on the main thread, not on the publisher thread.
        assertEquals(Looper.getMainLooper().getThread(), fragment.thread);

        // After destroy the fragment must no longer receive its topics, so screenOff leaves the
        // count at 1.
        controller.pause().stop().destroy();
        NotifyEvent.publish("screenOff");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.notified.size());
    }

    @Test
    public void timerCallsTheHandlerEveryIntervalAndReportsTheRestOnStop() throws Exception {
        CountDownLatch interval = new CountDownLatch(1);
        List<Integer> finished = new ArrayList<>();
        // With an interval of 2, onInterval gets count 2 after two one-second ticks. The counter
        // then restarts, so a third tick leaves count at 1, which stop reports through onFinish
        // before count returns to 0.
        TimerHandler handler = new TimerHandler(2) {
            @Override
            public void onInterval(int count) {
                assertEquals(2, count);
                interval.countDown();
            }

            @Override
            public void onFinish(int count) {
                finished.add(count);
            }
        };
        TMESTimerTask.getInstance().addTimerHandler(handler);
        TMESTimerTask.getInstance().start();
        // Allows up to six seconds for the first two ticks, leaving room for a slow start.
        assertTrue("two one-second ticks", interval.await(6, TimeUnit.SECONDS));
        // Polls for up to three more seconds; if the third tick never comes, stop still runs and
        // the checks below fail.
        long end = System.currentTimeMillis() + 3000;
        while (handler.count != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);  // the third tick
        }
        TMESTimerTask.getInstance().stop();
        assertEquals(List.of(1), finished);
        assertEquals(0, handler.count);
    }

    @Test
    public void networkWatcherReportsOnlyChanges() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Integer> types = new ArrayList<>();
        NetworkStateMonitor monitor = new NetworkStateMonitor(app, types::add);
        monitor.register();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        broadcastConnectivity(app);
        broadcastConnectivity(app);
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcastConnectivity(app);
        monitor.unregister();
        assertEquals(List.of(ConnectivityManager.TYPE_WIFI, -1), types);
    }

    @Test
    public void broadcastManagerPublishesNetworkChangesOnceIn2sAndScreenOff() {
        Context app = RuntimeEnvironment.getApplication();
        Globals.setApplicationContext(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> events = new ArrayList<>();
        TopicSubscriber<Object> recorder = (topic, data) -> events.add(topic + " " + data);
        NotifyEvent.add(NotifyEvent.EVENT_NETSTATE_CHANGE, recorder);
        NotifyEvent.add(NotifyEvent.EVENT_SCREEN_OFF, recorder);
        BroadcastManager.getInstance().register();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcastConnectivity(app);
        broadcastConnectivity(app);
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcastConnectivity(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the screen-off receiver before unregistering.
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastManager.getInstance().unRegister();
        assertEquals(events.toString(), 3, events.size());
        assertEquals("netStateChange 2", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("netStateChange ") && !events.get(1).endsWith(" 2"));
        assertTrue(events.get(2), events.get(2).startsWith("screenOff"));
    }

    /**
     * Sends the intent and idles at once, so the receivers handle this state before the test
     * changes the active network again.
     */
    private static void broadcastConnectivity(Context app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
