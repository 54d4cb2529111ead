package com.tencent.tme.live.framework.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.tme.live.framework.tools.SchemaDispatcher.ERRCODE;
import com.tencent.tme.live.framework.view.base.BgWebDialog;
import com.tencent.tme.live.framework.view.base.WebDialog;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.Subscriber;
import com.tencent.tmes.tkuikly.TMESWebViewCloseCallback;
import com.tencent.tmes.tkuikly.base.IHostAPIHelper;
import com.tencent.tmes.tkuikly.base.TMESKBizManager;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Deep links: the error codes of bad links, web dialogs with the close callback, the page-open event. */
@RunWith(RobolectricTestRunner.class)
public class SchemaDispatcherTest {
    /**
     * The fields hold the same subscriber instances for subscribe and unsubscribe, so tearDown
     * removes exactly what setUp added.
     */
    private Activity activity;
    private final List<Object> published = new CopyOnWriteArrayList<>();
    private final Subscriber<TMESPageEvent> pages = published::add;
    private final Subscriber<TMESWebViewCloseCallback> closes = published::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationCenter.defaultCenter().subscriber(TMESPageEvent.class, pages);
        NotificationCenter.defaultCenter().subscriber(TMESWebViewCloseCallback.class, closes);
    }

    @After
    public void tearDown() {
        NotificationCenter.defaultCenter().unsubscribe(TMESPageEvent.class, pages);
        NotificationCenter.defaultCenter().unsubscribe(TMESWebViewCloseCallback.class, closes);
    }

    /** The page switch as a host's helper gives it when the page host attaches. */
    private void pageHostSwitch(boolean enabled) {
        // Every boolean method returns false except getKuiklyComponentSwitch, which returns the
        // given flag; ints give 0, longs -1, Strings "", and anything else null.
        IHostAPIHelper helper = (IHostAPIHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IHostAPIHelper.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return method.getName().equals("getKuiklyComponentSwitch") && enabled;
                    }
                    return type == int.class ? 0 : type == long.class ? -1L : type == String.class ? "" : null;
                });
        new TMESKBizManager().attach2HostContainer(new FrameLayout(activity), helper, null);
    }

    private static String enc(String s) throws Exception {
        // Encodes JSON into a query value, so braces, quotes, "+" and "%" reach the dispatcher
        // percent-encoded.
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void badLinksGiveTheirErrorCodes() throws Exception {
        pageHostSwitch(true);
        // An empty link, a non-app scheme, an unknown kind, and a page link without a page name
        // each get their own code.
        assertEquals(ERRCODE.ERR_SCHEMA_EMPTY, SchemaDispatcher.dispatcherSchema(activity, ""));
        assertEquals(ERRCODE.ERR_SCHEMA_NOT_SUPPROT, SchemaDispatcher.dispatcherSchema(activity, "https://example.org/x"));
        assertEquals(ERRCODE.ERR_UNHANDLED_SCHEMA, SchemaDispatcher.dispatcherSchema(activity, "tmesymzx://other/x"));
        assertEquals(ERRCODE.ERR_SCHEMA_PAGE_NAME_EMPTY, SchemaDispatcher.dispatcherSchema(activity, "tmesymzx://kuikly"));
        assertEquals(ERRCODE.ERR_PAGE_DATA_JSON_FAILED,
                SchemaDispatcher.dispatcherSchema(activity, "tmesymzx://kuikly/P?pageParams=" + enc("{bad")));
        assertEquals(ERRCODE.ERR_SCHEMA_PAGE_PARAM_EMPTY, SchemaDispatcher.dispatcherSchema(activity, "tmesymzx://web/web"));
        assertEquals(ERRCODE.ERR_SCHEMA_PAGE_PARAM_JSON_FAILED,
                SchemaDispatcher.dispatcherSchema(activity, "tmesymzx://web/web?pageParams=" + enc("[1]")));
        // tmes_ymzx web links take the URL from the url parameter, so a link with only pausePlayer
        // fails with an empty URL.
        assertEquals(ERRCODE.ERR_WEB_URL_EMPTY, SchemaDispatcher.dispatcherSchema(activity, "tmes_ymzx://web?pausePlayer=0"));
        assertEquals(ERRCODE.ERR_PAGE_NAME_EMPTY,
                SchemaDispatcher.dispatcherSchema(activity, "tmes_ymzx://kuikly?pageData=" + enc("{}")));
        assertEquals(ERRCODE.ERR_UNHANDLED_SCHEMA, SchemaDispatcher.dispatcherSchema(activity, "tmes_ymzx://shop"));
        // None of the failed links may publish an event.
        assertTrue(published.isEmpty());
    }

    @Test
    public void pageLinksPublishThePageOpenEventWithTheirDataAndCallback() throws Exception {
        pageHostSwitch(true);
        // The String argument is put into pageData as closePageCallback; in the next call the int
        // argument becomes anchorViewId.
        assertEquals(ERRCODE.SUC, SchemaDispatcher.dispatcherSchema(activity,
                "tmesymzx://kuikly/GalmeVioPage?pageParams=" + enc("{\"id\":7}"), "cb1"));
        assertEquals(ERRCODE.SUC, SchemaDispatcher.dispatcherSchema(activity,
                "tmes_ymzx://kuikly?page=LotteryEntryPage&pageData=" + enc("{\"id\":8}"), 42));
        TMESPageEvent first = (TMESPageEvent) published.get(0);
        assertEquals(TMESPageEvent.EventID.OPEN_PAGE, first.eventID);
        assertEquals("GalmeVioPage", first.pageName);
        assertEquals(7, first.pageData.getInt("id"));
        assertEquals("cb1", first.pageData.getString("closePageCallback"));
        TMESPageEvent second = (TMESPageEvent) published.get(1);
        assertEquals("LotteryEntryPage", second.pageName);
        assertEquals(42, second.pageData.getInt("anchorViewId"));
        // page data holding '+' and '%' arrives as it was sent
        assertEquals(ERRCODE.SUC, SchemaDispatcher.dispatcherSchema(activity,
                "tmesymzx://kuikly/GalmeVioPage?pageParams=" + enc("{\"url\":\"https://h.invalid/s?q=a+b%2Fc\"}"), "cb3"));
        assertEquals("https://h.invalid/s?q=a+b%2Fc", ((TMESPageEvent) published.get(2)).pageData.getString("url"));
    }

    @Test
    public void withThePageHostOffAPageLinkShowsItsErrorMessageOrErrorPage() throws Exception {
        pageHostSwitch(false);
        // With the switch off, a page link that has only an errorMsg gives ERR_URL_EMPTY; one with
        // an errorUrl gives ERR_KUIKLY_DISABLED and opens that URL in a BgWebDialog.
        assertEquals(ERRCODE.ERR_URL_EMPTY, SchemaDispatcher.dispatcherSchema(activity,
                "tmesymzx://kuikly/GalmeVioPage?pageParams=" + enc("{\"errorMsg\":\"later\"}")));
        assertEquals(ERRCODE.ERR_KUIKLY_DISABLED, SchemaDispatcher.dispatcherSchema(activity,
                "tmesymzx://kuikly/GalmeVioPage?pageParams=" + enc("{\"errorUrl\":\"https://127.0.0.1/err\"}")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BgWebDialog);
        assertTrue(published.isEmpty());
        // Attaches again with the switch on, so the page host is left enabled when this test ends.
        pageHostSwitch(true);
    }

    @Test
    public void webLinksOpenWebDialogsThatHandTheCloseCallbackBack() throws Exception {
        assertEquals(ERRCODE.SUC, SchemaDispatcher.dispatcherSchema(activity,
                "tmesymzx://web/web?pageParams=" + enc("{\"url\":\"https://127.0.0.1/a\"}"), "cb7"));
        // A tmesymzx web link opens a WebDialog with a title bar.
        Dialog titled = ShadowDialog.getLatestDialog();
        assertTrue(titled instanceof WebDialog);
        titled.dismiss();
        // The close callback is published only after the dismissal is handled on the looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cb7", ((TMESWebViewCloseCallback) published.get(0)).closePageCallback);

        assertEquals(ERRCODE.SUC, SchemaDispatcher.dispatcherSchema(activity,
                "tmes_ymzx://web?url=" + enc("https://127.0.0.1/b") + "&noTitleBar=1", "cb8"));
        Dialog bare = ShadowDialog.getLatestDialog();
        assertTrue(bare instanceof BgWebDialog);
        bare.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cb8", ((TMESWebViewCloseCallback) published.get(1)).closePageCallback);
    }
}
