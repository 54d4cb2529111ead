/*
 * Drives the page host through Robolectric with a real host activity. Pages are opened by
 * publishing open events on the default notification center, then polling the attached delegators
 * until the named page appears. Each test works through the delegator's own calls (callModule,
 * setViewProp, callView, createView) and reads back what the page received. Notices the host
 * publishes toward native code are collected in one shared list. setUp fixes the global
 * configuration before the activity is built, because onCreate attaches the host at once. tearDown
 * undoes subscriptions and global state so tests do not see each other's pages or notices.
 */
package com.tencent.tmes.tkuikly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.kuikly.core.render.android.adapter.HRImageLoadOption;
import com.tencent.kuikly.core.render.android.adapter.IAPNGView;
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager;
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegator;
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerContentView;
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport;
import com.tencent.tme.apngplayer.ApngImageLoader;
import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.SchemaDispatcher;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.Subscriber;
import com.tencent.tme.notification.TopicSubscriber;
import com.tencent.tmes.tkuikly.adapter.TMESKRRouterAdapter;
import com.tencent.tmes.tkuikly.biz.KNotifyManager;
import com.tencent.tmes.tkuikly.biz.KUIInfoManager;
import com.tencent.tmes.tkuikly.common.TMESKReportEvent;
import com.tencent.tmes.tkuikly.common.TMESKuiklyCloseCallback;
import com.tencent.tmes.tkuikly.common.TMESNotifyToNativeEvent;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;
import com.tencent.tmes.tkuikly.common.TMESPlayerResume;
import com.tencent.tmes.tkuikly.common.TMESPlayerStop;
import com.tencent.tmes.tkuikly.common.TMESTreasureCloseEvent;
import com.tencent.tmes.tkuikly.ui.KuiklyDialogFragment;
import com.tencent.tmes.tkuikly.ui.KuiklyFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The page host as a live activity attaches it (attachKuiklyToHost), with no live service
 * answering the bundle config, so pages open from the assets bundle; the render stand-in hands the pages' calls on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KuiklyPageHostTest {
    /**
     * Module name the bridge is registered under; every call() and the moduleNames check use it.
     */
    private static final String BRIDGE = "TMESKRBridgeModule";
    private ActivityController<KuiklyHostActivity> controller;
    private KuiklyHostActivity activity;
    /**
     * Thread-safe list filled by listen() in publish order; tests read it by index, so only the
     * four types subscribed in setUp land here and the order of the triggering calls matters.
     */
    private final List<Object> published = new CopyOnWriteArrayList<>();
    /**
     * One undo action per listen() call, run in tearDown so subscribers on the shared default
     * center do not outlive the test.
     */
    private final List<Runnable> unsubscribe = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Globals.setApplicationContext(app);
        Configs.context = app;
        Configs.systemVersion = "35";
        // no live service is configured: the bundle config request fails at once, so pages use the assets bundle
        Configs.domainHttp = "";
        // A new GlobalConfig per test, so flags one test sets (such as isGMEnable) start from a
        // new instance's defaults in the next; the SDK config fields below are written on this
        // instance.
        Globals.setGameConfig(new com.tencent.tme.live.framework.model.GlobalConfig());
        Globals.getGlobalConfigSafe().getSDKConfigs().kuiklyComponentsSwitch = true;
        Globals.getGlobalConfigSafe().getSDKConfigs().kuiklyPreloadDelayMs = -1;
        // Clears the config info singleton so the version check at the start of the last test
        // reads it afresh, not a value left by an earlier test.
        KuiklyConfigInfo.getInstance().release();
        // Subscriptions are made before the activity is built, since a notice is only recorded
        // once its type is subscribed.
        listen(TMESKuiklyCloseCallback.class);
        listen(TMESPlayerStop.class);
        listen(TMESPlayerResume.class);
        listen(TMESTreasureCloseEvent.class);
        // setup() runs onCreate through onResume, so the host is attached before any test body
        // runs; all global config above must already be in place.
        controller = Robolectric.buildActivity(KuiklyHostActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Finishes the activity's lifecycle first, then drops the subscriptions and resets the
        // global config and NotifyEvent state shared across tests.
        controller.pause().stop().destroy();
        unsubscribe.forEach(Runnable::run);
        Globals.setGameConfig(null);
        NotifyEvent.release();
    }

    private <T> void listen(Class<T> type) {
        Subscriber<T> s = published::add;
        NotificationCenter.defaultCenter().subscriber(type, s);
        unsubscribe.add(() -> NotificationCenter.defaultCenter().unsubscribe(type, s));
    }

    /**
     * Polls for up to 15 s. Each round idles the paused main looper so main-thread work posted by
     * the host runs, then sleeps 20 ms so background work such as bundle loading or image decoding
     * can progress. On timeout it throws an AssertionError naming what was awaited.
     */
    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        // One last idle after the condition holds, so main-thread work posted alongside the change
        // has also run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached delegator with that page name, or null; await uses the null to
     * tell whether a page has opened or closed.
     */
    private static KuiklyRenderViewDelegator page(String name) {
        for (KuiklyRenderViewDelegator d : KuiklyRenderViewDelegator.attached()) {
            if (d.getPageName().equals(name)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Opening is asynchronous: the delegator is attached only some time after the event is
     * published, so this waits for it.
     */
    private KuiklyRenderViewDelegator open(String name, JSONObject data) {
        NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainOpenPageEvent(name, data));
        await("page " + name, () -> page(name) != null);
        return page(name);
    }

    /**
     * Returns the first received event of that name, or null; an earlier event of the same name
     * hides a later one, so a test clears the list before expecting a second.
     */
    private static Object event(KuiklyRenderViewDelegator page, String name) {
        for (kotlin.Pair<String, Object> e : page.getReceivedEvents()) {
            if (e.getFirst().equals(name)) {
                return e.getSecond();
            }
        }
        return null;
    }

    private Fragment fragmentOf(KuiklyRenderViewDelegator page) {
        // The host tags each page's fragment with the page's pageInstanceId, so that tag finds the
        // fragment for a given page.
        return activity.getFragmentManager().findFragmentByTag((String) page.getPageData().get("pageInstanceId"));
    }

    /** Open (event and deep link), notify, back key and close reach the pages; adapters registered once. */
    @Test
    public void pageContainerOpensNotifiesAndClosesPages() throws Exception {
        KuiklyRenderViewDelegator full = open("EntranceContainerPage", new JSONObject().put("from", "test"));
        // The router adapter is the host's own, showing the host registered its adapters with the
        // renderer when it attached.
        assertTrue(KuiklyRenderAdapterManager.INSTANCE.getKrRouterAdapter() instanceof TMESKRRouterAdapter);
        assertTrue(fragmentOf(full) instanceof KuiklyFragment);
        FrameLayout root = activity.findViewById(R.id.kuikly_framelayout);
        // The root container is shown while a page is open; once the last page closes it is GONE.
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("test", full.getPageData().get("from"));

        NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainNotifyPageEvent("refresh", new JSONObject().put("a", 1)));
        // A notify event reaches the open page as a serverNotify event whose value is the event
        // name and payload wrapped in one JSON object.
        assertEquals("{\"event\":\"refresh\",\"data\":{\"a\":1}}", String.valueOf(event(full, "serverNotify")));
        // With a page open, onKeyUp returns true and the page gets the key code in
        // handleKeyCodeEvent; KEYCODE_BACK is 4.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(4, ((JSONObject) event(full, "handleKeyCodeEvent")).getInt("keyCode"));

        // isDialogType 1 makes the host show the page in a dialog fragment rather than a
        // full-screen fragment.
        KuiklyRenderViewDelegator dialog = open("GalmeVioReconfirmPage", new JSONObject().put("isDialogType", 1));
        assertTrue(fragmentOf(dialog) instanceof KuiklyDialogFragment);

        // The page parameters travel URL-encoded in the pageParams query value; the dispatcher
        // decodes them into page data, so lotteryId arrives as the number 7.
        String link = "tmesymzx://kuikly/GalmeVioPanelPage?pageParams="
                + URLEncoder.encode("{\"lotteryId\":7}", "UTF-8");
        assertEquals(SchemaDispatcher.ERRCODE.SUC, SchemaDispatcher.dispatcherSchema(activity, link));
        await("linked page", () -> page("GalmeVioPanelPage") != null);
        assertEquals(7, page("GalmeVioPanelPage").getPageData().get("lotteryId"));

        // Closing by instance id: the host removes the fragment and publishes a close callback
        // carrying the callback id and the pageCloseEvent given here.
        String fullId = (String) full.getPageData().get("pageInstanceId");
        NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainClosePageEvent(fullId, "cb1",
                new JSONObject().put("pageCloseEvent", "closed")));
        await("close", () -> page("EntranceContainerPage") == null);
        assertNull(activity.getFragmentManager().findFragmentByTag(fullId));
        // Index 0 because this is the first close in the test, and no other listened type has been
        // published yet.
        TMESKuiklyCloseCallback closed = (TMESKuiklyCloseCallback) published.get(0);
        assertEquals("cb1", closed.callbackId);
        assertEquals("closed", closed.pageCloseEvent);
        // the dialog page closes itself through its bridge, by its own id: the dialog goes and its callback comes
        call(dialog, "closePage", new JSONObject().put("pageInstanceId", dialog.getPageData().get("pageInstanceId"))
                .put("closePageCallback", "cb-x").toString());
        await("dialog closed", () -> page("GalmeVioReconfirmPage") == null);
        // The latest dialog is the one the dialog page showed, and closing the page dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("cb-x", ((TMESKuiklyCloseCallback) published.get(1)).callbackId);

        // The one-argument close event takes a page name instead of an instance id.
        NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainClosePageEvent("GalmeVioPanelPage"));
        await("close by name", () -> page("GalmeVioPanelPage") == null);
        assertEquals(View.GONE, root.getVisibility());
    }

    /**
     * Calls the bridge with no callback and returns what the method answers synchronously.
     */
    private Object call(KuiklyRenderViewDelegator page, String method, String params) {
        return page.callModule(BRIDGE, method, params, null);
    }

    /** Each bridge method as the renderer calls it answers from the host services. */
    @Test
    public void bridgeModuleAnswersFromTheHostServices() throws Exception {
        // Set before the page opens; baseInfo below reports it as openId.
        Configs.openid = "o-42";
        KuiklyRenderViewDelegator p = open("GalmeVioPage", new JSONObject());
        assertTrue(p.moduleNames().contains(BRIDGE));

        // getNativeData answers by dataName; each answer here is a string, mostly JSON text.
        JSONObject base = new JSONObject((String) call(p, "getNativeData", "{\"dataName\":\"baseInfo\"}"));
        assertEquals("o-42", base.getString("openId"));
        assertEquals(10171506, base.getInt("sdkVersion"));
        assertTrue(new JSONObject((String) call(p, "getNativeData", "{\"dataName\":\"requestParams\"}")).length() > 0);
        // networkStatus comes back as the current status in decimal text, not as JSON.
        assertEquals(String.valueOf(com.tencent.tmes.tkuikly.util.KNetUtils.getCurrentNetStatus()),
                call(p, "getNativeData", "{\"dataName\":\"networkStatus\"}"));
        assertTrue(new JSONObject((String) call(p, "getNativeData", "{\"dataName\":\"UIInfo\"}")).has("screenStatus"));
        // the asset path check: a file of the page's bundle is read, one outside it is not
        assertTrue(((String) call(p, "getNativeData",
                "{\"dataName\":\"kuiklyAssetFileContent\",\"content\":\"common/Config.json\"}")).contains("0311"));
        // A path that climbs out of the page's bundle with ".." yields an empty string instead of
        // file content.
        assertEquals("", call(p, "getNativeData",
                "{\"dataName\":\"kuiklyAssetFileContent\",\"content\":\"../GalmeVioPage.apk\"}"));
        // The result is asserted with no wait, so the async variant has called back by the time
        // callModule returns.
        AtomicReference<Object> async = new AtomicReference<>();
        p.callModule(BRIDGE, "getNativeDataASync", "{\"dataName\":\"baseInfo\"}", r -> {
            async.set(r);
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(String.valueOf(async.get()).contains("o-42"));

        // The timestamp comes back as a string of epoch milliseconds; a minute of slack covers
        // slow runs.
        long ts = Long.parseLong((String) call(p, "currentTimestamp", null));
        assertTrue(Math.abs(System.currentTimeMillis() - ts) < 60_000);
        // Expected hash of "abc" as lower-case hex; the comparison ignores case, so the bridge may
        // answer in either hex case.
        byte[] sha = MessageDigest.getInstance("SHA-256").digest("abc".getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : sha) {
            hex.append(String.format("%02x", b));
        }
        assertTrue(hex.toString().equalsIgnoreCase((String) call(p, "sha265", "{\"content\":\"abc\"}")));
        // 86,400,000 ms is one day past the epoch, so with any zone offset under a day the
        // formatted year is still the epoch year.
        assertEquals("1970", call(p, "dateFormatter", "{\"timeStamp\":86400000,\"format\":\"yyyy\"}"));
        // The content is JSON text, and the bridge returns it unchanged as the body string.
        assertEquals("{\"a\":1}", call(p, "jsonToStringAsPostBody", "{\"content\":\"{\\\"a\\\":1}\"}"));
        assertEquals("https://h/x", call(p, "requestUrlSpecialProcess", "{\"content\":\"https://h/x\"}"));
        call(p, "log", "page says hi");
        assertTrue(ShadowLog.getLogsForTag("KuiklyPage").stream().anyMatch(l -> l.msg.equals("page says hi")));
        call(p, "toast", "{\"toastContent\":\"saved\"}");
        // The toast is shown through the main looper, so the looper is idled before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", toastText());

        // content 1 with userStop 1 publishes a player stop marked as a user click, and content 0
        // publishes a resume. closeAndroidPopWindow publishes a treasure close event. The indices
        // below follow this call order.
        call(p, "controlPlayerState", "{\"content\":1,\"userStop\":1}");
        call(p, "controlPlayerState", "{\"content\":0}");
        call(p, "closeAndroidPopWindow", null);
        assertTrue(((TMESPlayerStop) published.get(0)).isUserClick);
        assertTrue(published.get(1) instanceof TMESPlayerResume);
        assertTrue(published.get(2) instanceof TMESTreasureCloseEvent);
        AtomicReference<Object> missing = new AtomicReference<>();
        // An unknown method does not throw; the callback gets a map whose code is -1.
        p.callModule(BRIDGE, "noSuchMethod", "{}", r -> {
            missing.set(r);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(-1, ((Map<?, ?>) missing.get()).get("code"));

        // The bridge routes the deep link itself, opening a further page.
        call(p, "schemaRouteByNative", "{\"content\":\"tmesymzx://kuikly/LotteryEntryPage\"}");
        await("routed page", () -> page("LotteryEntryPage") != null);
        // A close carrying only a pageInstanceId, with no closePageCallback, closes the calling
        // page.
        call(p, "closePage", new JSONObject().put("pageInstanceId", p.getPageData().get("pageInstanceId")).toString());
        await("closed by the page", () -> page("GalmeVioPage") == null);
    }

    private static String toastText() {
        return String.valueOf(((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /**
     * Exact 480 by 800 px measure and layout, so list positions are fixed without a window layout
     * pass.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static MotionEvent touch(int action, float y) {
        // A single-pointer event at x 10 stamped with the current uptime; only y varies between
        // calls.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    /** The list view's props, its drag/scroll events with offsets in dp, contentOffset and contentInset. */
    @Test
    public void simpleListViewPropsEventsAndMethods() throws Exception {
        KuiklyRenderViewDelegator p = open("GalmeVioResultPage", new JSONObject());
        // Created through the page, so the view's props and methods are wired to the page's
        // callbacks.
        IKuiklyRenderViewExport export = p.createView("KRSimpleListView");
        ListView list = (ListView) export;
        // Offsets travel in dp while views move in px; density converts between them below.
        float density = list.getResources().getDisplayMetrics().density;
        List<String> events = new ArrayList<>();
        for (String name : new String[] {"dragBegin", "dragEnd", "scroll", "willDragEnd"}) {
            // Each of the four scroll events records its name, offsetY and isDragging as one
            // string, so expected sequences compare as strings.
            p.setViewProp(export, name, (kotlin.jvm.functions.Function1<Object, kotlin.Unit>) r -> {
                Map<?, ?> m = (Map<?, ?>) r;
                events.add(name + " " + m.get("offsetY") + " " + m.get("isDragging"));
                return kotlin.Unit.INSTANCE;
            });
        }
        p.setViewProp(export, "showScrollerIndicator", 1);
        assertTrue(list.isVerticalScrollBarEnabled());
        // The params are x, y and an animate flag; asked before any content exists, the 50 dp is
        // kept until there is content to offset.
        p.callView(export, "contentOffset", "0 50 0", null);
        // Added at index 0, so getChildAt(0) below is this content view; 3000 px is taller than
        // the 800 px viewport.
        KRRecyclerContentView content = new KRRecyclerContentView(activity);
        content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        ((ViewGroup) list).addView(content, 0);
        layOut(list);
        // the offset asked for before the content was there is applied once it is laid out: the
        // content moves up and the offset is sent
        assertEquals(-Math.round(50 * density), list.getChildAt(0).getTop());
        // The event reports the rounded px offset turned back into dp: at density 1.5, 50 dp
        // rounds to 75 px and reports 75 / 1.5 = 50.0.
        assertEquals("scroll " + (float) Math.round(50 * density) / density + " 0", events.get(events.size() - 1));
        // one past the content's end waits until the content has grown to it
        int far = Math.round(4000 * density);
        p.callView(export, "contentOffset", "0 4000 0", null);
        list.requestLayout();
        layOut(list);
        // Growing the content to far + 1000 px leaves room for the 800 px viewport at offset far,
        // so the pending offset is applied on the next layout.
        content.getLayoutParams().height = far + 1000;
        content.requestLayout();
        layOut(list);
        assertEquals(-far, list.getChildAt(0).getTop());
        p.callView(export, "contentOffset", "0 3900 1", null); // animated
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(-Math.round(3900 * density), list.getChildAt(0).getTop());
        // Not animated, so the top is back at 0 at once, with no looper idle.
        p.callView(export, "contentOffset", "0 0 0", null);
        assertEquals(0, list.getChildAt(0).getTop());
        events.clear();

        // a drag down at the top pulls the content (half the finger's way): offsets in dp, negative
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // Moves of 40 px and then 80 px in all give pulls of 20 and 40 px, reported in dp as
        // -20/density and -40/density. The drag begins with isDragging 0, and the later events
        // report 1.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 180));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 180));
        assertEquals(List.of("dragBegin -0.0 0", "scroll " + (-20 / density) + " 1", "scroll " + (-40 / density) + " 1",
                "willDragEnd -0.0 1", "dragEnd -0.0 1"), events.subList(0, 5));
        // After release the content returns within a second: the last scroll reports -0.0 with
        // isDragging 0, and no translation remains.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("scroll -0.0 0", events.get(events.size() - 1));
        assertEquals(0f, list.getChildAt(0).getTranslationY(), 0f);

        // contentInset moves the content by the inset's top
        p.callView(export, "contentInset", "20 0 0 0 0", null);
        // An inset top of 20 dp is reported as offset -20 dp and applied as a translation of 20 *
        // density px.
        assertEquals("scroll -20.0 0", events.get(events.size() - 1));
        assertEquals(20 * density, list.getChildAt(0).getTranslationY(), 0.01f);

        events.clear();
        // With scrollEnabled 0 the list handles no move itself and sends no scroll events.
        p.setViewProp(export, "scrollEnabled", 0);
        assertFalse(list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300)));
        assertTrue(events.isEmpty());
        // with scrolling off, a drag on the page's own view stays with that view
        List<Integer> childTouches = new ArrayList<>();
        // Records the action of each touch it receives and consumes every one.
        View child = new View(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                childTouches.add(event.getActionMasked());
                return true;
            }
        };
        content.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        layOut(list);
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
        // The child gets down, move and up in order, so the list never took the gesture over while
        // scrolling was off.
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), childTouches);
    }

    /** The adapters the host registered serve fonts, images, exceptions, APNG, threads and logs. */
    @Test
    public void adaptersServeFontsImagesExceptionsApngThreadsAndLogs() throws Exception {
        // Opening a page first ensures the host has registered its adapters on the renderer's
        // shared manager.
        open("GalmeVioWinningPrizePage", new JSONObject());
        KuiklyRenderAdapterManager renderer = KuiklyRenderAdapterManager.INSTANCE;
        // Starts non-null so the later null proves the callback ran for the unknown font; no wait
        // is used, so the font adapter answers synchronously.
        AtomicReference<Object> font = new AtomicReference<>("unset");
        renderer.getKrFontAdapter().getTypeface("HYYouYuan_85J", t -> {
            font.set(t);
            return kotlin.Unit.INSTANCE;
        });
        assertNotNull(font.get());
        renderer.getKrFontAdapter().getTypeface("NoSuchFont", t -> {
            font.set(t);
            return kotlin.Unit.INSTANCE;
        });
        assertNull(font.get());

        ApngImageLoader.getInstance().init(activity);
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        File png = new File(activity.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Object> drawable = new AtomicReference<>();
        renderer.getKrImageAdapter().fetchDrawable(new HRImageLoadOption("file://" + png.getPath(), 4, 4, false,
                ImageView.ScaleType.FIT_XY), d -> {
            drawable.set(d);
            return kotlin.Unit.INSTANCE;
        });
        // The image arrives asynchronously, so the test polls; red at pixel (1,1) shows the
        // decoded bitmap came from this file.
        await("image", () -> drawable.get() != null);
        assertEquals(android.graphics.Color.RED,
                ((android.graphics.drawable.BitmapDrawable) drawable.get()).getBitmap().getPixel(1, 1));

        IAPNGView apng = renderer.getKrAPNGViewAdapter().createAPNGView(activity);
        AtomicReference<View> ended = new AtomicReference<>();
        apng.addAnimationListener(v -> ended.set(v));
        apng.setFilePath(png.getPath());
        apng.playAnimation();
        // Playing puts a drawable on the view; stopping then calls the listener with the view
        // itself.
        await("apng shown", () -> ((ImageView) apng.asView()).getDrawable() != null);
        apng.stopAnimation();
        assertEquals(apng.asView(), ended.get());

        AtomicReference<String> thread = new AtomicReference<>();
        renderer.getKrThreadAdapter().executeOnSubThread(() -> {
            thread.set(Thread.currentThread().getName());
            return kotlin.Unit.INSTANCE;
        });
        await("sub thread", () -> thread.get() != null);
        // The task runs on a thread other than the main looper's.
        assertFalse(thread.get().equals(Looper.getMainLooper().getThread().getName()));

        renderer.getKrLogAdapter().i("KRTest", "render log line");
        assertTrue(ShadowLog.getLogsForTag("KRTest").stream().anyMatch(l -> l.msg.equals("render log line")));

        // With GM enabled and env type test, the exception handler shows a toast naming Kuikly and
        // reports the exception; both settings are restored at the end.
        Globals.getGlobalConfigSafe().getSDKConfigs().isGMEnable = true;
        GMConfigs.setEnvType(activity, "test");
        renderer.getKrUncaughtExceptionHandlerAdapter().uncaughtException(new IllegalStateException("page broke"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toastText().contains("Kuikly"));
        // The report is made asynchronously and is seen through its log line, which carries the
        // exception message.
        await("exception report", () -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg != null && l.msg.startsWith("reportData start:") && l.msg.contains("page broke")));
        GMConfigs.setEnvType(activity, "formal");
        Globals.getGlobalConfigSafe().getSDKConfigs().isGMEnable = false;
    }

    /** Host state reaches the pages as global notices; the notify service routes its three kinds; config info. */
    @Test
    public void hostStateReachesPagesAndConfigInfoReadsTheBundle() throws Exception {
        // Before any page opens the version has one value; opening a page changes it, and the page
        // report at the end of this test carries the later value.
        assertEquals("120310", KuiklyConfigInfo.getInstance().getVersion());
        KuiklyRenderViewDelegator p = open("EntranceContainerPage", new JSONObject());
        assertEquals("120311", KuiklyConfigInfo.getInstance().getVersion());

        // A network status change reaches open pages as a kuiklyGlobalNotify event named
        // networkStatusChanged, with the status under data.
        KNotifyManager.notifyNetStatusToKuikly(2);
        JSONObject net = (JSONObject) event(p, "kuiklyGlobalNotify");
        assertEquals("networkStatusChanged", net.getString("event"));
        assertEquals(2, net.getJSONObject("data").getInt("networkStatus"));

        // Cleared so event() returns the screen notice below, not the earlier network notice of
        // the same name.
        p.getReceivedEvents().clear();
        KUIInfoManager.getInstance().initUIInfo(0);
        KUIInfoManager.getInstance().setFullScreen(true);
        JSONObject screen = (JSONObject) event(p, "kuiklyGlobalNotify");
        assertEquals("screenStatusChanged", screen.getString("event"));
        // The full-screen flag reaches pages as 1 inside data.screenStatus.
        assertEquals(1, screen.getJSONObject("data").getJSONObject("screenStatus").getInt("isFullScreen"));
        // Reset because KUIInfoManager is a singleton that later tests also use.
        KUIInfoManager.getInstance().setFullScreen(false);

        List<Object> toNative = new ArrayList<>();
        // Records each topic notice as "topic data" for the NotifyEvent topic added on the next
        // line.
        TopicSubscriber<Object> sub = (topic, data) -> toNative.add(topic + " " + data);
        NotifyEvent.add("kuiklyCoverStackChanged", sub);
        TMESNotifyToNativeEvent notice = new TMESNotifyToNativeEvent();
        // A page-to-native notice: its event name selects the NotifyEvent topic, and its data
        // string is handed to that topic's subscribers unchanged.
        notice.pageData = new JSONObject().put("event", "kuiklyCoverStackChanged").put("data", "{\"n\":2}");
        NotificationCenter.defaultCenter().publish(notice);
        assertEquals(List.of("kuiklyCoverStackChanged {\"n\":2}"), toNative);

        // The report is logged asynchronously; its log line includes the event name and the
        // version read after the page opened.
        NotificationCenter.defaultCenter().publish(new TMESKReportEvent("KuiklyPageShow", new String[] {"GalmeVioPage"}));
        await("page report", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null
                && l.msg.startsWith("reportData start:") && l.msg.contains("KuiklyPageShow") && l.msg.contains("120311")));
    }
}
