/*
 * Page that sends a chat message tied to a lottery id. On creation, D() copies the page parameters
 * into fields: the message content, the lottery id, the countdown text, and one GiftData per
 * indexed gift entry. The view lambdas in this package read these fields through the static
 * readers. C() returns BodyBuilder, the root of those lambdas. buildAndSendMessage checks the
 * network state, a host block flag and whether the countdown reads "00:00", then posts the message
 * to /chat/roomChat and echoes it to native. onEvent updates the countdown and, on the close
 * event, may open the result page before closing this one.
 */
package app.chat.lottery.panel;

import app.chat.lottery.base.BasePage;
import app.chat.lottery.base.EventCenter;
import app.chat.lottery.base.NetworkMonitor;
import app.chat.lottery.base.NetworkStatus;
import app.chat.lottery.base.RoomInfoStore;
import app.chat.lottery.base.UserInfoStore;
import app.chat.lottery.common.HostContext;
import lottery.common.LogLevel;
import app.chat.lottery.common.PageHelper;
import app.chat.lottery.common.RequestHelper;
import app.chat.lottery.gift.ChatGiftPanelLog;
import app.chat.lottery.gift.GiftData;
import com.tencent.kuikly.core.reactive.collection.ObservableList;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class GalmeVioPanelPage extends BasePage {
    /**
     * Holds the two delegated properties in a fixed order: giftProps at index 0 and countdownText
     * at index 1. Every getValue and setValue call below picks its slot by that index, so the
     * order in the static block must stay the same.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Backs countdownText. CountdownStyle reads it through readCountdownText, and
     * buildAndSendMessage compares it with "00:00" before sending.
     */
    public final ReadWriteProperty countdownTextDelegate = e.b.a.a.a.i.b("");
    /**
     * Message text that buildAndSendMessage sends; D() sets it from the content parameter and
     * leaves it empty when that parameter is missing.
     */
    public String content = "";
    /**
     * Number of gift entries, taken from the size parameter; D() reads that many indexed entries.
     */
    public int giftCount;
    /**
     * Backs giftProps, the ObservableList of GiftData that D() fills and CloseListener walks.
     */
    public final ReadWriteProperty giftPropsDelegate = e.b.a.a.k.c.j.a();
    /**
     * Lottery id from the lottery_id parameter; it is sent with the message and passed to the
     * click log.
     */
    public int lotteryId;

    static {
        KProperty[] properties = new KProperty[2];
        MutablePropertyReference1Impl giftPropsRef = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioPanelPage.class), "giftProps",
                "getGiftProps()Lcom/tencent/kuikly/core/reactive/collection/ObservableList;");
        Reflection.mutableProperty1(giftPropsRef);
        properties[0] = giftPropsRef;
        MutablePropertyReference1Impl countdownTextRef = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioPanelPage.class), "countdownText",
                "getCountdownText()Ljava/lang/String;");
        Reflection.mutableProperty1(countdownTextRef);
        properties[1] = countdownTextRef;
        delegatedProperties = properties;
    }

    /** Builds the page body. */
    public final class BodyBuilder extends Lambda implements Function1 {
        /**
         * Outer page instance, kept so that the nested view lambdas can reach the page through
         * builder.panel.
         */
        public final GalmeVioPanelPage panel = GalmeVioPanelPage.this;

        public BodyBuilder() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            e.b.a.a.a.b0 receiver = (e.b.a.a.a.b0) o;
            if (receiver == null) {
                Intrinsics.checkParameterIsNotNull(null, "receiver$0");
                throw null;
            }
            // Adds the root container, whose PanelRoot lambda applies the overlay style, the
            // tip-hiding click handler and the content.
            e.b.a.a.a.i.c(receiver, new PanelRoot(this));
            return Unit.INSTANCE;
        }
    }

    /**
     * Static bridge that lets other classes start a send; it simply runs buildAndSendMessage.
     */
    public static final void callBuildAndSendMessage(GalmeVioPanelPage page) {
        page.buildAndSendMessage();
    }

    /**
     * Reads countdownText through slot 1 of delegatedProperties.
     */
    public static final String readCountdownText(GalmeVioPanelPage page) {
        return (String) page.countdownTextDelegate.getValue(page, delegatedProperties[1]);
    }

    /**
     * Reads giftProps through slot 0 of delegatedProperties.
     */
    public static final ObservableList readGiftProps(GalmeVioPanelPage page) {
        return (ObservableList) page.giftPropsDelegate.getValue(page, delegatedProperties[0]);
    }

    @Override
    public Function1<e.b.a.a.a.b0<?, ?>, Unit> C() {
        // Returns a new BodyBuilder on each call; its lambdas build the view tree.
        return new BodyBuilder();
    }

    @Override
    public void D() {
        // Runs the base setup first, then reads each parameter from t_2.c(). If t_2, the c()
        // result or the key is missing, text values fall back to an empty string and numbers to
        // null.
        super.D();
        e.b.a.a.j.g pageData = this.t_2;
        e.b.a.a.i.b.a.c params;
        String contentText;
        if (pageData == null || (params = pageData.c()) == null || (contentText = params.f("content")) == null) {
            contentText = "";
        }
        this.content = contentText;
        pageData = this.t_2;
        Integer size;
        if (pageData != null && (params = pageData.c()) != null) {
            size = params.d("size");
        } else {
            size = null;
        }
        this.giftCount = size;
        pageData = this.t_2;
        Integer lottery;
        if (pageData != null && (params = pageData.c()) != null) {
            lottery = params.d("lottery_id");
        } else {
            lottery = null;
        }
        this.lotteryId = lottery;
        pageData = this.t_2;
        String countdown;
        if (pageData == null || (params = pageData.c()) == null || (countdown = params.f("countDownText")) == null) {
            countdown = "";
        }
        this.countdownTextDelegate.setValue(this, delegatedProperties[1], countdown);
        int count = this.giftCount;
        // Reads one gift per index from 0 to giftCount - 1. With size 2, the keys read are
        // icon[0], name[0] and so on, then icon[1], name[1]; a size of 0 adds nothing.
        for (int i = 0; i < count; i++) {
            ObservableList giftProps = (ObservableList) this.giftPropsDelegate.getValue(this, delegatedProperties[0]);
            GiftData prop = new GiftData();
            pageData = this.t_2;
            if (pageData != null) {
                params = pageData.c();
                if (params != null) {
                    params.f("gift_id[" + i + "]");
                }
            }
            pageData = this.t_2;
            String icon;
            // The icon value is stored in title, the name in text, the quantity in count and the
            // desc in content.
            if (pageData == null || (params = pageData.c()) == null || (icon = params.f("icon[" + i + "]")) == null) {
                icon = "";
            }
            prop.title = icon;
            pageData = this.t_2;
            String name;
            if (pageData == null || (params = pageData.c()) == null || (name = params.f("name[" + i + "]")) == null) {
                name = "";
            }
            prop.text = name;
            pageData = this.t_2;
            Integer type;
            if (pageData != null && (params = pageData.c()) != null) {
                type = params.d("type[" + i + "]");
            } else {
                type = null;
            }
            type.intValue();
            pageData = this.t_2;
            Integer quantity;
            if (pageData != null && (params = pageData.c()) != null) {
                quantity = params.d("quantity[" + i + "]");
            } else {
                quantity = null;
            }
            prop.count = quantity;
            pageData = this.t_2;
            String desc;
            if (pageData == null || (params = pageData.c()) == null || (desc = params.f("desc[" + i + "]")) == null) {
                desc = "";
            }
            prop.content = desc;
            // Hands the filled prop and the list's a field to the list's b.a, once per index, so
            // the gifts arrive in index order.
            giftProps.b.a(giftProps.a, prop);
        }
        // Logs the panel click for this lottery after all gifts have been read.
        ChatGiftPanelLog.Companion.logClick(this.lotteryId, "1", "1");
    }

    public final void buildAndSendMessage() {
        NetworkMonitor monitor = NetworkMonitor.Companion.getInstance();
        // The networkStatus native value is parsed and passed to updateStatus only while the
        // monitor's status is UNKNOWN.
        if (monitor.status == NetworkStatus.UNKNOWN) {
            String stored = HostContext.Companion.getNativeData("networkStatus");
            int statusCode;
            // A missing native value leaves the status code at UNKNOWN's value.
            if (stored != null) {
                e.b.a.a.a.i.a(10);
                int length = stored.length();
                Integer parsed;
                // parse the stored text as a decimal int; parsed is null when it is not one
                parse: {
                    invalid: {
                        // An empty string skips parsing and yields null, so the code falls back to
                        // UNKNOWN's value.
                        if (length != 0) {
                            char first = stored.charAt(0);
                            // The bound the accumulator must not pass: positive numbers may reach
                            // -Integer.MAX_VALUE while they are accumulated, and negative ones
                            // Integer.MIN_VALUE.
                            int limit = -2147483647;
                            int index;
                            boolean negative;
                            // A first character below '0' must be a sign followed by at least one
                            // more character. "-" or "+" alone, or any other such character, makes
                            // the text invalid.
                            if (first < '0') {
                                if (length == 1) {
                                    break invalid;
                                }
                                if (first != '-') {
                                    if (first != '+') {
                                        break invalid;
                                    }
                                    index = 1;
                                    negative = false;
                                } else {
                                    // A minus sign allows the full negative range and skips the
                                    // sign character.
                                    limit = Integer.MIN_VALUE;
                                    index = 1;
                                    negative = true;
                                }
                            } else {
                                // A first character at or above '0' is read as a digit in the
                                // loop; letters fail there because Character.digit returns -1.
                                index = 0;
                                negative = false;
                            }
                            // Any result below this value would pass the bound once multiplied by
                            // 10. For example, -214748365 * 10 is below -2147483647.
                            int limitBeforeMultiply = limit / 10;
                            int last = length - 1;
                            // accumulated as a negative number to reach Integer.MIN_VALUE
                            int result = 0;
                            if (index <= last) {
                                while (true) {
                                    int digit = Character.digit(stored.charAt(index), 10);
                                    if (digit < 0 || result < limitBeforeMultiply) {
                                        break invalid;
                                    }
                                    int shifted = result * 10;
                                    // Checks that subtracting the digit stays within the bound.
                                    // For "2147483648", the first nine digits give -214748364,
                                    // shifted is -2147483640 and limit + 8 is -2147483639. The
                                    // text is therefore rejected and the status falls back to
                                    // UNKNOWN.
                                    if (shifted < limit + digit) {
                                        break invalid;
                                    }
                                    // Digits are subtracted, so "12" accumulates 0, -1, -12.
                                    result = shifted - digit;
                                    if (index == last) {
                                        break;
                                    }
                                    index++;
                                }
                            }
                            // With a minus sign, the negative accumulator is already the answer;
                            // otherwise it is negated. So "12" gives 12, and "-2147483648" keeps
                            // Integer.MIN_VALUE.
                            if (negative) {
                                parsed = result;
                                break parse;
                            }
                            parsed = -result;
                            break parse;
                        }
                    }
                    parsed = null;
                }
                if (parsed != null) {
                    statusCode = parsed;
                } else {
                    // Text that is not a decimal int falls back to UNKNOWN's value.
                    statusCode = NetworkStatus.UNKNOWN.value;
                }
            } else {
                statusCode = NetworkStatus.UNKNOWN.value;
            }
            String logText = "getNativeData:" + statusCode;
            HostContext.Companion.log("TMESNetworkStatus", LogLevel.DEBUG, logText);
            // The parsed code is logged and handed to the monitor; the checks below read
            // monitor.status again after this call.
            monitor.updateStatus(statusCode);
        }
        // With no network, a toast is shown and nothing is sent.
        if (monitor.status == NetworkStatus.UNAVAILABLE) {
            PageHelper.showToast(PageHelper.INSTANCE, "\u7f51\u7edc\u8fde\u63a5\u5df2\u65ad\u5f00", 0, 2);
            return;
        }
        // When the host reports a block, the send stops without any message.
        if (HostContext.Companion.isBlocked()) {
            return;
        }
        // A countdown of exactly "00:00" means the round has ended, so a toast is shown and
        // nothing is sent. Any other text, including an empty one, lets the send go ahead.
        if (Intrinsics.areEqual((Object) (String) this.countdownTextDelegate.getValue(this, delegatedProperties[1]), (Object) "00:00")) {
            PageHelper.showToast(PageHelper.INSTANCE,
                    "\u672c\u8f6e\u6d3b\u52a8\u7ed3\u675f\uff0c\u8bf7\u70b9\u51fb\u6d3b\u52a8\u5165\u53e3\u67e5\u770b\u4e2d\u5956\u540d\u5355",
                    0, 2);
            return;
        }
        RequestHelper requestHelper = RequestHelper.INSTANCE;
        // Request body for the room chat call, filled key by key below.
        e.b.a.a.i.b.a.c params = new e.b.a.a.i.b.a.c();
        RoomInfoStore roomInfoStore = RoomInfoStore.Companion.getInstance();
        e.b.a.a.i.b.a.c roomInfo = roomInfoStore.roomInfo;
        // Room info is cached in RoomInfoStore. On first use it is parsed from the roomInfo native
        // value, and it is stored only when parsing succeeds.
        if (roomInfo == null) {
            String rawRoomInfo = HostContext.Companion.getNativeData("roomInfo");
            // Blank or missing native room info gives an empty object that is not cached, so the
            // next call reads native again.
            if (!(rawRoomInfo == null || StringsKt.isBlank(rawRoomInfo))) {
                try {
                    // keeps the checked parse exception catchable
                    if (false) {
                        throw (e.b.a.a.i.b.a.b) null;
                    }
                    roomInfo = new e.b.a.a.i.b.a.c(rawRoomInfo);
                    HostContext.Companion.log("RoomInfo", LogLevel.DEBUG, roomInfo.toString());
                    roomInfoStore.roomInfo = roomInfo;
                } catch (e.b.a.a.i.b.a.b parseError) {
                    // A parse failure also gives an uncached empty object, so the roomId lookup
                    // below runs on an empty object.
                    roomInfo = new e.b.a.a.i.b.a.c();
                }
            } else {
                roomInfo = new e.b.a.a.i.b.a.c();
            }
        }
        params.a("roomid", (Object) roomInfo.f("roomId"));
        params.a("user_nick", (Object) UserInfoStore.Companion.getInstance().getNickName());
        params.a("user_faceurl", (Object) UserInfoStore.Companion.getInstance().getUserInfo().f("avatarUrl"));
        long now = HostContext.Companion.currentTimeMillis();
        long millisPerSecond = 1000;
        // Sequence and timestamp are whole seconds: 12,345 ms gives 12. The clock is read twice,
        // so the two values can differ by one second.
        params.a("msg_seq", now / millisPerSecond);
        params.a("msg_content", (Object) this.content);
        params.b("msg_type", 1);
        params.b("adult_status", UserInfoStore.Companion.getInstance().getUserInfo().d("adultStatus"));
        // msg_color and meme_id go straight into a_3 as empty strings.
        params.a_3.put("msg_color", "");
        params.a_3.put("meme_id", "");
        params.a("msg_timestamp", HostContext.Companion.currentTimeMillis() / millisPerSecond);
        params.b("lottery_id", this.lotteryId);
        RoomChatCallback callback = new RoomChatCallback(this);
        // hostType from the user info picks the request host through hostFor.
        int hostType = UserInfoStore.Companion.getInstance().getUserInfo().d("hostType");
        UserInfoStore.Companion.getInstance().getUserId();
        // The callback holds this page, and RoomChatCallback handles the reply.
        requestHelper.request(requestHelper.hostFor(hostType), "/chat/roomChat", params, callback);
        // The local echo goes to native right after the request is issued, without waiting for the
        // reply. It carries onlyShow set to 1 and the same content.
        e.b.a.a.i.b.a.c localMessage = new e.b.a.a.i.b.a.c();
        localMessage.b("onlyShow", 1);
        localMessage.a("msg_content", (Object) this.content);
        EventCenter.INSTANCE.sendToNative("kuiklyChatMessage", localMessage);
    }

    @Override
    public void collectEvents(ArrayList<String> eventList) {
        if (eventList == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventList");
            throw null;
        }
        super.collectEvents(eventList);
        eventList.add("chat_lottery_countdown_time");
        eventList.add("chat_lottery_close_panel_page");
    }

    @Override
    public void onReceiveNotify(e.b.a.a.i.b.a.c data) {
        if (data == null) {
            Intrinsics.checkParameterIsNotNull(null, "data");
            throw null;
        }
        // Notifications are only logged; they change no state.
        HostContext.Companion.log("GalmeVioPanelPage", LogLevel.INFO, "onReceiveNotify: " + data);
    }

    @Override
    public void onEvent(String eventName, e.b.a.a.i.b.a.c data) {
        if (eventName == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventName");
            throw null;
        }
        // The countdown text shown by CountdownStyle follows this event. Null data or a missing
        // countDownText sets it to an empty string.
        if (Intrinsics.areEqual("chat_lottery_countdown_time", (Object) eventName)) {
            String countdown;
            if (data == null || (countdown = data.f("countDownText")) == null) {
                countdown = "";
            }
            this.countdownTextDelegate.setValue(this, delegatedProperties[1], countdown);
        }
        if (Intrinsics.areEqual("chat_lottery_close_panel_page", (Object) eventName)) {
            // The result page is opened unless data is present and is_win is true, so null data
            // counts as not won. The result event carries an empty object.
            if (data != null ? !data.b("is_win") : true) {
                EventCenter eventCenter = EventCenter.INSTANCE;
                e.b.a.a.i.b.a.c resultData = new e.b.a.a.i.b.a.c();
                eventCenter.getEventBus().sendEvent("chat_lottery_open_result_page", resultData, false);
            }
            // The page passed as l() is closed on every close event, whether or not the result
            // page was opened.
            PageHelper.INSTANCE.closePage(l());
        }
    }
}
