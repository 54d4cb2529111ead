/*
 * Runs the lottery entry of a chat room. onStart requests the room's lottery info, and
 * onDataReceived takes "galmeVioBroadcast" pushes. Both build a LotteryModel and set a panel
 * status string that picks the panel shown: "marquee_panel", "countdown_panel",
 * "lotterying_panel", "accept_lottery_panel", "lotteryed_panel" or "empty_panel". startCountDown
 * runs a one-second tick that publishes the remaining time and, at zero, moves to drawing and
 * schedules a LotteryPollTask through scheduleCountDown. A per-user, per-lottery storage value
 * keeps a won prize from being announced twice. Timeout ids kept in fields are cleared on detach.
 */
package app.chat.lottery;

import java.util.ArrayList;
import app.base.AccountManager;
import app.base.BaseEntryViewModel;
import app.base.EventCenter;
import app.base.NetworkMonitor;
import app.base.NetworkState;
import app.base.RoomManager;
import app.base.Timers;
import app.platform.HttpRequester;
import app.platform.LogLevel;
import app.platform.NativeBridge;
import app.platform.Toaster;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.random.Random;
import kotlin.reflect.KProperty;

public final class GalmeVioEntry extends BaseEntryViewModel {
    /**
     * The three delegates are always read and written with the PROPERTIES entry of the same index:
     * 0 for lotteryInfo, 1 for panelStatus, 2 for countDownText.
     */
    public final ReadWriteProperty lotteryInfoState;
    public final ReadWriteProperty panelStatusState;
    public final ReadWriteProperty countDownTextState;
    /**
     * Id of the poll job that scheduleCountDown starts; onDetach clears the matching timeout.
     */
    public String pendingJobId;
    /**
     * Set to true by scheduleCountDown; once true, a fetch reply with status 1 no longer restarts
     * the marquee panel and countdown.
     */
    public boolean marqueeShown;
    /**
     * The tick loop of the current countdown; stopCountDownTimer sets its a field to false and
     * drops the reference.
     */
    public a.b.a.a.l.b_2 countDownTimer;
    /**
     * Chooses the 1000 ms poll delay in scheduleCountDown over the random 2000 to 3999 ms one; set
     * to true when the local countdown runs out.
     */
    public boolean useFixedDelay;
    /**
     * One-shot timeout that switches to "countdown_panel"; cleared by cancelCountDownJob, by a
     * broadcast, when the tick reaches zero and on detach.
     */
    public String timeoutJobId;
    /**
     * 20000 ms timeout set after a non-winning result; cancelled by each fetch reply with a
     * non-zero lottery id and on detach.
     */
    public String resultTimeoutJobId;
    public static final KProperty[] PROPERTIES;

    static {
        // Builds the property references that the delegates take. Their order fixes the indices
        // used in every getValue and setValue call below, so reordering them would mix up the
        // three values.
        KProperty[] properties = new KProperty[3];
        MutablePropertyReference1Impl lotteryInfo = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioEntry.class), "lotteryInfo",
                "getLotteryInfo()Lcom/tencent/tmes/kuikly/view/LotteryBean;");
        Reflection.mutableProperty1(lotteryInfo);
        properties[0] = lotteryInfo;
        MutablePropertyReference1Impl panelStatus = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioEntry.class), "panelStatus",
                "getPanelStatus()Ljava/lang/String;");
        Reflection.mutableProperty1(panelStatus);
        properties[1] = panelStatus;
        MutablePropertyReference1Impl countDownText = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GalmeVioEntry.class), "countDownText",
                "getCountDownText()Ljava/lang/String;");
        Reflection.mutableProperty1(countDownText);
        properties[2] = countDownText;
        PROPERTIES = properties;
    }

    /**
     * The constructor starts the model as an empty LotteryModel and the status and countdown text
     * as empty strings, so getLotteryInfo already returns a model before any reply arrives.
     */
    public GalmeVioEntry() {
        super();
        lotteryInfoState = a.b.a.a.a.k.b(new LotteryModel());
        panelStatusState = a.b.a.a.a.k.b("");
        countDownTextState = a.b.a.a.a.k.b("");
    }


    public final LotteryModel getLotteryInfo() {
        return (LotteryModel) lotteryInfoState.getValue(this, PROPERTIES[0]);
    }

    @Override
    public a.b.a.a.a.i createDataSource() {
        return new CountdownViewState();
    }

    @Override
    public a.b.a.a.a.h0.e createModel() {
        return new a.b.a.a.a.n();
    }

    @Override
    public Function1<a.b.a.a.a.e0<?, ?>, Unit> createEventListener() {
        return new EntryRouteHandler();
    }

    /**
     * The entry's body: a container bound to the panel status. Its status supplier and its router reach
     * the entry through it.
     */
    public final class EntryRouteHandler extends Lambda implements Function1 {
        public final GalmeVioEntry page = GalmeVioEntry.this;

        public GalmeVioEntry getOuter() {
            return GalmeVioEntry.this;
        }

        @Override
        public Object invoke(Object receiver) {
            a.b.a.a.a.e0 container = (a.b.a.a.a.e0) receiver;
            // Intrinsics.checkParameterIsNotNull throws when given null, so the throw after it is
            // never reached; the same pattern guards the other parameters in this class.
            if (container == null) {
                Intrinsics.checkParameterIsNotNull(null, "receiver$0");
                throw null;
            }
            LotteryStateSupplier bodyBuilder = new LotteryStateSupplier(this);
            PanelStateRouter eventHandler = new PanelStateRouter(this);
            container.a(new a.b.a.a.c.b_2(bodyBuilder, eventHandler), a.b.a.a.c.c.d);
            return Unit.INSTANCE;
        }

        public EntryRouteHandler() {
            super(1);
        }
    }

    @Override
    public void collectEvents(ArrayList eventList) {
        if (eventList == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventList");
            throw null;
        }
        super.collectEvents(eventList);
        eventList.add("chat_lottery_close_entry");
        eventList.add("chat_lottery_open_result_page");
    }

    @Override
    public void onEvent(String eventName, a.b.a.a.i.b.a.c params) {
        if (eventName == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventName");
            throw null;
        }
        // The two checks are independent. Closing only sets "empty_panel" and leaves the timers
        // and the model as they are.
        if (Intrinsics.areEqual("chat_lottery_close_entry", (Object) eventName)) {
            panelStatusState.setValue(this, PROPERTIES[1], "empty_panel");
        }
        if (Intrinsics.areEqual("chat_lottery_open_result_page", (Object) eventName)) {
            openResultPage();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The reply of this request decides which panel shows first; until it arrives the status
        // stays an empty string.
        fetchLotteryInfo();
    }

    @Override
    public void onDataReceived(a.b.a.a.i.b.a.c data) {
        if (data == null) {
            Intrinsics.checkParameterIsNotNull(null, "data");
            throw null;
        }
        NativeBridge.INSTANCE.log("GalmeVioEntryView", LogLevel.INFO, "data：" + data);
        // Data without the "galmeVioBroadcast" event is only logged.
        if (Intrinsics.areEqual((Object) data.g("event"), (Object) "galmeVioBroadcast")) {
            // The key is built from the lottery id of the model held now, before the broadcast
            // replaces it. So a push is ignored while the current lottery is stored as finished
            // without an address.
            if (Intrinsics.areEqual((Object) getLotteryStatus(), (Object) "lottery_finish_without_address")) {
                return;
            }
            // startCountDown overwrites timeoutJobId, so the old panel-switch timeout is cleared
            // first; otherwise it could still fire and switch the panel of the new lottery.
            if (timeoutJobId != null) {
                Timers.clearTimeout(this, timeoutJobId);
                timeoutJobId = null;
            }
            // A missing "data" object is replaced by an empty one, so the reads below still run on
            // it.
            a.b.a.a.i.b.a.c imData = data.f("data");
            if (imData == null) {
                imData = new a.b.a.a.i.b.a.c();
            }
            LotteryModel bean = new LotteryModel();
            // A push carries its id under "id", while the fetch reply uses "lottery_id". Only id,
            // countdown, content, marquee text and gifts are set here, so status, isWin, award and
            // winner lists keep LotteryModel's defaults.
            bean.lotteryIdDelegate.setValue(bean, LotteryModel.PROPERTIES[0], Integer.valueOf(imData.d("id")));
            bean.countdownDelegate.setValue(bean, LotteryModel.PROPERTIES[4], Integer.valueOf(imData.d("countdown")));
            bean.setContent(imData.g("content"));
            bean.setMarqueeContent(imData.g("marquee_content"));
            // Each gift becomes a TipState: gift_id goes to tipTitle, name to tipFooter, icon to
            // tipBody, type to tipOffsetX, quantity to tipOffsetY and desc to tipImage.
            // openPanelPage and openResultPage read the fields back by this mapping.
            a.b.a.a.i.b.a.a_2 awardProps = imData.e("gift_props");
            if (awardProps == null) {
                awardProps = new a.b.a.a.i.b.a.a_2();
            }
            int count = awardProps.a();
            for (int i = 0; i < count; ++i) {
                a.b.a.a.i.b.a.c prop = awardProps.a(i);
                if (prop == null) {
                    prop = new a.b.a.a.i.b.a.c();
                }
                TipState winTip = new TipState();
                winTip.setTipTitle(prop.g("gift_id"));
                winTip.setTipFooter(prop.g("name"));
                winTip.setTipBody(prop.g("icon"));
                winTip.tipOffsetX = prop.d("type");
                winTip.tipOffsetY = prop.d("quantity");
                winTip.setTipImage(prop.g("desc"));
                a.b.a.a.k.f.d giftProps = bean.getGiftProps();
                giftProps.d_2.a(giftProps.c, winTip);
            }
            // The model is replaced before the status changes, so the marquee panel, the tracking
            // call and startCountDown all read the new lottery.
            lotteryInfoState.setValue(this, PROPERTIES[0], bean);
            panelStatusState.setValue(this, PROPERTIES[1], "marquee_panel");
            // The second argument codes the panel shown: "1" marquee, "2" drawing, "3" drawn
            // without a win, "4" prize to accept. The third is "1" when a panel is shown and "2"
            // from reportLotteryStatus.
            GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), "1", "1");
            startCountDown((long) getLotteryInfo().getCountdown());
        }
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        String pendingJobId = this.pendingJobId;
        if (pendingJobId != null) {
            Timers.clearTimeout(this, pendingJobId);
        }
        stopCountDownTimer();
        cancelCountDownJob();
        if (resultTimeoutJobId != null) {
            Timers.clearTimeout(this, resultTimeoutJobId);
            resultTimeoutJobId = null;
        }
    }

    public final void cancelResultTimeout() {
        if (resultTimeoutJobId != null) {
            Timers.clearTimeout(this, resultTimeoutJobId);
            resultTimeoutJobId = null;
        }
    }

    public final void cancelCountDownJob() {
        if (timeoutJobId != null) {
            Timers.clearTimeout(this, timeoutJobId);
            timeoutJobId = null;
        }
    }

    public final void stopCountDownTimer() {
        // A timer whose a field is false is not restarted here; startCountDown always makes a new
        // timer after calling this.
        a.b.a.a.l.b_2 timer = countDownTimer;
        if (timer != null) {
            timer.a = false;
        }
        countDownTimer = null;
    }

    public final void reportLotteryStatus(String status) {
        // Same tracking call as when a panel is shown, but with "2" as the third argument.
        GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), status, "2");
    }

    public final String getLotteryStatus() {
        a.b.a.a.h.h storage = NativeBridge.INSTANCE.getStorageModule();
        // The storage key is per user and per lottery, for example "u1_galmeVioStatus_42".
        // markFinishedWithoutAddress builds the same key, so the two must stay in step.
        String key = AccountManager.Companion.getInstance().getUserId() + "_galmeVioStatus_" + getLotteryInfo().getLotteryId();
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(null, "key");
            throw null;
        }
        String ret = storage.a(false, "getItem", key, null, true).toString();
        return ret == null ? "" : ret;
    }

    /**
     * Starts two things. A one-shot timeout switches the marquee to "countdown_panel" after the
     * model's countdown, capped at 10 s: countdown 7 switches at 7000 ms, countdown 45 at 10000
     * ms. A repeating tick counts durationSeconds down. Both callers pass the model's countdown as
     * durationSeconds.
     */
    public final void startCountDown(long durationSeconds) {
        if (getLotteryInfo() == null) {
            return;
        }
        // Only changes the status; the tick loop keeps running and keeps updating the text.
        final class TimeoutFn extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                setPanelStatus(GalmeVioEntry.this, "countdown_panel");
                return Unit.INSTANCE;
            }

            public TimeoutFn() {
                super(0);
            }
        }

        // Switch to the countdown panel after the countdown, at most 10 seconds
        timeoutJobId = Timers.setTimeout(this, getLotteryInfo() == null ? 0 : (getLotteryInfo().getCountdown() < 10) ? getLotteryInfo().getCountdown() * 1000 : 10000, new TimeoutFn());
        // Turns off the previous loop before a new timer replaces it, so two loops never both
        // subtract time and publish text.
        if (countDownTimer != null) {
            stopCountDownTimer();
        }

        // Ref.LongRef holders let the tick lambda change the remaining time and the last tick time
        // it captured.
        Ref.LongRef remainingMs = new Ref.LongRef();
        remainingMs.element = durationSeconds * 1000;
        Ref.LongRef lastTick = new Ref.LongRef();
        lastTick.element = NativeBridge.INSTANCE.currentTimeMillis();
        countDownTimer = new a.b.a.a.l.b_2();
        a.b.a.a.l.b_2 timer = countDownTimer;
        if (timer != null) {
            final class CountDownTickFn extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    long now = NativeBridge.INSTANCE.currentTimeMillis();
                    Ref.LongRef remaining = remainingMs;
                    long old = remaining.element;
                    Ref.LongRef last = lastTick;
                    // Subtracts the real wall-clock time since the last tick, not a fixed 1000 ms,
                    // so a late tick does not slow the count. For example, remaining 5000 and last
                    // 10000 with now 11200 gives remaining 3800 and last 11200.
                    remaining.element = old - (now - last.element);
                    last.element = now;
                    long pollStartTime;
                    long left = remaining.element;
                    // Only a strictly negative value ends the count. A tick that lands on exactly
                    // 0 shows "00:00", and the next tick ends it.
                    if (left < 0L) {
                        stopCountDownTimerOf(GalmeVioEntry.this);
                        // The pending panel-switch timeout is cancelled so it cannot later replace
                        // "lotterying_panel" with "countdown_panel".
                        cancelCountDownJob();
                        setPanelStatus(GalmeVioEntry.this, "lotterying_panel");
                        GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), "2", "1");
                        pollStartTime = NativeBridge.INSTANCE.currentTimeMillis();
                        // The fixed delay makes the first result poll run 1000 ms after the local
                        // countdown ends, measured from pollStartTime.
                        setFixedDelay(GalmeVioEntry.this, true);
                        NativeBridge.INSTANCE.log("GalmeVioEntryView", LogLevel.INFO, "抽奖id：" + getLotteryInfo().getLotteryId() + " 开始开奖");
                        scheduleCountDown(GalmeVioEntry.this, pollStartTime);
                    } else {
                        GalmeVioEntry owner = GalmeVioEntry.this;
                        // Values under one second show "00:00" rather than the formatted value.
                        // From 1000 ms up, formatTime uses the pattern "mm:ss".
                        String text = left < 1000L ? "00:00" : NativeBridge.INSTANCE.formatTime(left, "mm:ss");
                        owner.countDownTextState.setValue(owner, PROPERTIES[2], (Object) text);
                        // The text is also posted as "chat_lottery_countdown_time", so listeners
                        // outside this entry can show the same remaining time.
                        a.b.a.a.i.b.a.c eventData = new a.b.a.a.i.b.a.c();
                        eventData.a("countDownText", (Object) GalmeVioEntry.getCountDownText(GalmeVioEntry.this));
                        EventCenter.postWithDefaults(EventCenter.INSTANCE, "chat_lottery_countdown_time", eventData, false, 4);
                    }
                    return Unit.INSTANCE;
                }

                public CountDownTickFn() {
                    super(0);
                }
            }

            CountDownTickFn tick = new CountDownTickFn();
            timer.c = 0;
            timer.d = 1000;
            timer.b = tick;
            // Start the timer loop once, in an atomically started coroutine
            if (!timer.a) {
                timer.a = true;
                a.b.a.a.b.h scope = a.b.a.a.b.h.c;
                a.b.a.a.l.a_2 timerBlock = new a.b.a.a.l.a_2(timer, null);
                EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                a.b.a.a.b.g start = a.b.a.a.b.g.ATOMIC;
                a.b.a.a.b.k coroutine = new a.b.a.a.b.k(context, true);
                BaseContinuationImpl block = new a.b.a.a.b.c(timerBlock, null);
                // Only ATOMIC is chosen above; the default branch just completes the when over the
                // enum.
                switch (start) {
                    case ATOMIC:
                        {
                            Continuation continuation = a.b.a.a.a.k.a(block.create(scope, coroutine));
                            Unit unit = Unit.INSTANCE;
                            continuation.resumeWith(unit);
                            break;
                        }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
        }
    }

    /**
     * Does nothing while the network is unavailable, apart from a toast, or on a fast repeated
     * click. Otherwise it sends content, gift count, lottery id, current countdown text and each
     * gift under indexed keys. With two gifts, for example, it sends gift_id[0], gift_id[1],
     * name[0], name[1] and so on.
     */
    public final void openPanelPage() {
        if (NetworkMonitor.Companion.getInstance().getNetworkState() == NetworkState.UNAVAILABLE) {
            Toaster.showWithDefaults(Toaster.INSTANCE, "网络连接已断开", 0, 2);
            return;
        }
        if (NativeBridge.INSTANCE.isFastClick()) {
            return;
        }
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        LotteryModel info = getLotteryInfo();
        // Reads content straight from its delegate at index 2 of LotteryModel.PROPERTIES.
        params.a("content", (Object) (String) info.contentDelegate.getValue(info, LotteryModel.PROPERTIES[2]));
        params.b("size", getLotteryInfo().getGiftProps().size());
        params.b("lottery_id", getLotteryInfo().getLotteryId());
        params.a("countDownText", (Object) getCountDownText(GalmeVioEntry.this));
        int count = getLotteryInfo().getGiftProps().size();
        for (int i = 0; i < count; ++i) {
            params.a("gift_id[" + i + ']', (Object) ((TipState) getLotteryInfo().getGiftProps().get(i)).tipTitle);
            params.a("name[" + i + ']', (Object) ((TipState) getLotteryInfo().getGiftProps().get(i)).tipFooter);
            params.a("icon[" + i + ']', (Object) ((TipState) getLotteryInfo().getGiftProps().get(i)).tipBody);
            params.b("type[" + i + ']', ((TipState) getLotteryInfo().getGiftProps().get(i)).tipOffsetX);
            params.b("quantity[" + i + ']', ((TipState) getLotteryInfo().getGiftProps().get(i)).tipOffsetY);
            params.a("desc[" + i + ']', (Object) ((TipState) getLotteryInfo().getGiftProps().get(i)).tipImage);
        }
        // The string form of the whole parameter object is passed through the codec module, and
        // the result becomes the pageData query value.
        String uurl = params.toString();
        String pageData = NativeBridge.INSTANCE.getCodecModule().a(uurl);
        NativeBridge.INSTANCE.openPage("tmes_ymzx://kuikly?page=GalmeVioPanelPage&pageData=" + pageData);
    }

    /**
     * Uses the same network and fast-click guards as openPanelPage. It sends the lottery id plus
     * the award's name (tipFooter) and type (tipOffsetX), which are set only by a fetch reply that
     * reports a win.
     */
    public final void openAddressPage() {
        if (NetworkMonitor.Companion.getInstance().getNetworkState() == NetworkState.UNAVAILABLE) {
            Toaster.showWithDefaults(Toaster.INSTANCE, "网络连接已断开", 0, 2);
            return;
        }
        if (NativeBridge.INSTANCE.isFastClick()) {
            return;
        }

        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.b("lottery_id", getLotteryInfo().getLotteryId());
        params.a("gift_name", (Object) getLotteryInfo().getAward().tipFooter);
        params.b("type", getLotteryInfo().getAward().tipOffsetX);

        String uurl = params.toString();
        String pageData = NativeBridge.INSTANCE.getCodecModule().a(uurl);
        NativeBridge.INSTANCE.openPage("tmes_ymzx://kuikly?page=GalmeVioAddressPage&pageData=" + pageData);
    }

    /**
     * Sends each gift's icon and quantity, the lottery id, the gift count and the sizes of the
     * three winner lists. The winner names use keys like nick_name[i]_k, so two names in list 2
     * give gift_size_2 = 2, nick_name[0]_2 and nick_name[1]_2.
     */
    public final void openResultPage() {
        if (getLotteryInfo() == null) {
            return;
        }
        if (NetworkMonitor.Companion.getInstance().getNetworkState() == NetworkState.UNAVAILABLE) {
            Toaster.showWithDefaults(Toaster.INSTANCE, "网络连接已断开", 0, 2);
            return;
        }
        if (NativeBridge.INSTANCE.isFastClick()) {
            return;
        }

        int count;
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        count = getLotteryInfo().getGiftProps().size();
        for (int i = 0; i < count; ++i) {
            params.a("icon[" + i + ']', (Object) ((TipState) getLotteryInfo().getGiftProps().get(i)).tipBody);
            params.b("quantity[" + i + ']', ((TipState) getLotteryInfo().getGiftProps().get(i)).tipOffsetY);
        }
        params.b("lottery_id", getLotteryInfo().getLotteryId());
        params.b("size", getLotteryInfo().getGiftProps().size());
        params.b("gift_size_1", getLotteryInfo().getGift1WinningList().size());
        params.b("gift_size_2", getLotteryInfo().getGift2WinningList().size());
        params.b("gift_size_3", getLotteryInfo().getGift3WinningList().size());

        count = getLotteryInfo().getGift1WinningList().size();
        for (int i = 0; i < count; ++i) {
            params.a("nick_name[" + i + "]_1", (Object) ((TextHolder) getLotteryInfo().getGift1WinningList().get(i)).text);
        }

        count = getLotteryInfo().getGift2WinningList().size();
        for (int i = 0; i < count; ++i) {
            params.a("nick_name[" + i + "]_2", (Object) ((TextHolder) getLotteryInfo().getGift2WinningList().get(i)).text);
        }

        count = getLotteryInfo().getGift3WinningList().size();
        for (int i = 0; i < count; ++i) {
            params.a("nick_name[" + i + "]_3", (Object) ((TextHolder) getLotteryInfo().getGift3WinningList().get(i)).text);
        }

        String uurl = params.toString();
        String pageData = NativeBridge.INSTANCE.getCodecModule().a(uurl);
        NativeBridge.INSTANCE.openPage("tmes_ymzx://kuikly?page=GalmeVioResultPage&pageData=" + pageData);
    }

    /**
     * Requests "/chat/getLotteryInfo" with the room id. The reply rebuilds the model and picks the
     * panel from its status. An exception while building or sending the request is only printed,
     * so the panel keeps its state.
     */
    public final void fetchLotteryInfo() {
        try {
            HttpRequester requester = HttpRequester.INSTANCE;
            a.b.a.a.i.b.a.c requestParams = new a.b.a.a.i.b.a.c();
            requestParams.a("roomid", (Object) RoomManager.Companion.getInstance().getRoomId());
            final class LotteryInfoCallback extends Lambda implements Function3 {
                @Override
                public Object invoke(Object dataArg, Object successArg, Object errorArg) {
                    a.b.a.a.i.b.a.c data = (a.b.a.a.i.b.a.c) dataArg;
                    boolean success = (Boolean) successArg;
                    String errorMsg = (String) errorArg;
                    if (data == null) {
                        Intrinsics.checkParameterIsNotNull(null, "data");
                        throw null;
                    }
                    // The callback needs a non-null error message even on success.
                    if (errorMsg == null) {
                        Intrinsics.checkParameterIsNotNull(null, "errorMsg");
                        throw null;
                    }
                    // A failed request and a non-zero "result" both return after logging. The
                    // model and panel stay as they were.
                    if (!success) {
                        NativeBridge.INSTANCE.log("GalmeVioEntryView", LogLevel.ERROR, "fetch getLotteryInfo failed:" + errorMsg);
                        return Unit.INSTANCE;
                    }
                    if (data.d("result") != 0) {
                        NativeBridge.INSTANCE.log("GalmeVioEntryView", LogLevel.ERROR, "getLotteryInfo failed:" + data.g("msg"));
                        return Unit.INSTANCE;
                    } else {
                        NativeBridge.INSTANCE.log("GalmeVioEntryView", LogLevel.INFO, "getLotteryInfo success:" + data);
                        a.b.a.a.i.b.a.c imData = data.f("data");
                        if (imData == null) {
                            imData = new a.b.a.a.i.b.a.c();
                        }
                        LotteryModel bean = new LotteryModel();
                        // The fields set through their delegates use LotteryModel.PROPERTIES
                        // indices 1 for chat message, 5 for status, 6 for isWin and 7 for
                        // needAddress; the award below uses 12.
                        bean.setLotteryId(imData.d("lottery_id"));
                        String chatMsg = imData.g("chat_msg");
                        bean.chatMsgDelegate.setValue(bean, LotteryModel.PROPERTIES[1], chatMsg);
                        bean.setContent(imData.g("content"));
                        bean.setMarqueeContent(imData.g("marquee_content"));
                        bean.setCountdown(imData.d("countdown"));
                        bean.statusDelegate.setValue(bean, LotteryModel.PROPERTIES[5], Integer.valueOf(imData.d("status")));
                        bean.isWinDelegate.setValue(bean, LotteryModel.PROPERTIES[6], Boolean.valueOf(imData.b("is_win")));
                        bean.needAddressDelegate.setValue(bean, LotteryModel.PROPERTIES[7], Boolean.valueOf(imData.b("need_address")));
                        a.b.a.a.i.b.a.a_2 awardProps = imData.e("gift_props");
                        if (awardProps == null) {
                            awardProps = new a.b.a.a.i.b.a.a_2();
                        }

                        int count = awardProps.a();
                        int i;
                        for (i = 0; i < count; ++i) {
                            a.b.a.a.i.b.a.c prop = awardProps.a(i);
                            if (prop == null) {
                                prop = new a.b.a.a.i.b.a.c();
                            }

                            TipState winTip = new TipState();
                            winTip.setTipTitle(prop.g("gift_id"));
                            winTip.setTipFooter(prop.g("name"));
                            winTip.setTipBody(prop.g("icon"));
                            winTip.tipOffsetX = prop.d("type");
                            winTip.tipOffsetY = prop.d("quantity");
                            winTip.setTipImage(prop.g("desc"));
                            a.b.a.a.k.f.d giftProps = bean.getGiftProps();
                            giftProps.d_2.a(giftProps.c, winTip);
                        }

                        // Each entry of the three winner lists holds a name under "n", stored as
                        // TextHolder.text. openResultPage sends these names.
                        a.b.a.a.i.b.a.a_2 giftSize1s = imData.e("gift1_winning_list");
                        if (giftSize1s == null) {
                            giftSize1s = new a.b.a.a.i.b.a.a_2();
                        }

                        count = giftSize1s.a();
                        for (i = 0; i < count; ++i) {
                            a.b.a.a.i.b.a.c giftSize1 = giftSize1s.a(i);
                            if (giftSize1 == null) {
                                giftSize1 = new a.b.a.a.i.b.a.c();
                            }

                            TextHolder textHolder = new TextHolder();
                            textHolder.setText(giftSize1.g("n"));
                            a.b.a.a.k.f.d winners = bean.getGift1WinningList();
                            winners.d_2.a(winners.c, textHolder);
                        }

                        a.b.a.a.i.b.a.a_2 giftSize2s = imData.e("gift2_winning_list");
                        if (giftSize2s == null) {
                            giftSize2s = new a.b.a.a.i.b.a.a_2();
                        }

                        count = giftSize2s.a();
                        int j;
                        for (j = 0; j < count; ++j) {
                            a.b.a.a.i.b.a.c giftSize2 = giftSize2s.a(j);
                            if (giftSize2 == null) {
                                giftSize2 = new a.b.a.a.i.b.a.c();
                            }

                            TextHolder textHolder = new TextHolder();
                            textHolder.setText(giftSize2.g("n"));
                            a.b.a.a.k.f.d winners = bean.getGift2WinningList();
                            winners.d_2.a(winners.c, textHolder);
                        }

                        a.b.a.a.i.b.a.a_2 giftSize3s = imData.e("gift3_winning_list");
                        if (giftSize3s == null) {
                            giftSize3s = new a.b.a.a.i.b.a.a_2();
                        }

                        count = giftSize3s.a();
                        for (j = 0; j < count; ++j) {
                            a.b.a.a.i.b.a.c giftSize3 = giftSize3s.a(j);
                            if (giftSize3 == null) {
                                giftSize3 = new a.b.a.a.i.b.a.c();
                            }

                            TextHolder textHolder = new TextHolder();
                            textHolder.setText(giftSize3.g("n"));
                            a.b.a.a.k.f.d winners = bean.getGift3WinningList();
                            winners.d_2.a(winners.c, textHolder);
                        }

                        // The award is parsed only for a winner; otherwise getAward returns
                        // whatever LotteryModel holds by default.
                        if (bean.isWin()) {
                            a.b.a.a.i.b.a.c award = imData.f("award");
                            if (award == null) {
                                award = new a.b.a.a.i.b.a.c();
                            }

                            TipState giftTip = new TipState();
                            giftTip.setTipTitle(award.g("gift_id"));
                            giftTip.setTipFooter(award.g("name"));
                            giftTip.setTipBody(award.g("icon"));
                            giftTip.tipOffsetX = award.d("type");
                            giftTip.tipOffsetY = award.d("quantity");
                            giftTip.setTipImage(award.g("desc"));
                            bean.awardDelegate.setValue(bean, LotteryModel.PROPERTIES[12], giftTip);
                        }

                        setLotteryInfo(GalmeVioEntry.this, bean);
                        if (getLotteryInfo() != null) {
                            // A lottery id of 0 means the room has no lottery, so the entry is
                            // emptied.
                            if (getLotteryInfo().getLotteryId() == 0) {
                                panelStatusState.setValue(GalmeVioEntry.this, PROPERTIES[1], "empty_panel");
                            } else {
                                // A fresh reply cancels a pending 20 s result timeout so that it
                                // cannot change the panel this reply sets.
                                cancelResultTimeout();
                                // 1: countdown running, 2: drawing, 3: drawn, 4: prize awaiting an address
                                switch (GalmeVioEntry.this.getLotteryInfo().getStatus()) {
                                    case 1:
                                        // After scheduleCountDown has run, status 1 changes
                                        // nothing here, so a repeated reply does not restart the
                                        // marquee and countdown.
                                        if (!marqueeShown) {
                                            panelStatusState.setValue(GalmeVioEntry.this, PROPERTIES[1], "marquee_panel");
                                            GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), "1", "1");
                                            startCountDown((long) getLotteryInfo().getCountdown());
                                        }
                                        break;
                                    case 2:
                                        panelStatusState.setValue(GalmeVioEntry.this, PROPERTIES[1], "lotterying_panel");
                                        GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), "2", "1");
                                        break;
                                    case 3:
                                        if (getLotteryInfo().isWin()) {
                                            // A winner whose stored status is "lottery_finish"
                                            // falls through to the break with the panel unchanged.
                                            if (!Intrinsics.areEqual((Object) getLotteryStatus(), (Object) "lottery_finish")) {
                                                panelStatusState.setValue(GalmeVioEntry.this, PROPERTIES[1], "accept_lottery_panel");
                                                GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), "4", "1");
                                                if (getLotteryInfo() == null) {
                                                    return Unit.INSTANCE;
                                                }

                                                // The winning prize page opens only the first time:
                                                // markFinishedWithoutAddress then stores the status,
                                                // and later replies show the accept panel without
                                                // reopening the page.
                                                if (!Intrinsics.areEqual((Object) getLotteryStatus(), (Object) "lottery_finish_without_address")) {
                                                    a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
                                                    params.a("icon", (Object) getLotteryInfo().getAward().tipBody);
                                                    params.b("type", getLotteryInfo().getAward().tipOffsetX);
                                                    params.b("id", getLotteryInfo().getLotteryId());
                                                    params.a("gift_name", (Object) getLotteryInfo().getAward().tipFooter);
                                                    String uurl3 = params.toString();
                                                    String pageData3 = NativeBridge.INSTANCE.getCodecModule().a(uurl3);
                                                    NativeBridge.INSTANCE.openPage("tmes_ymzx://kuikly?page=GalmeVioWinningPrizePage&pageData=" + pageData3);

                                                    a.b.a.a.i.b.a.c params2 = new a.b.a.a.i.b.a.c();
                                                    params2.a("is_win", getLotteryInfo().isWin());
                                                    // Posts "chat_lottery_close_panel_page" with is_win
                                                    // true, so a listening panel page can close once the
                                                    // prize page is shown.
                                                    EventCenter.postWithDefaults(EventCenter.INSTANCE, "chat_lottery_close_panel_page", params2, false, 4);

                                                    markFinishedWithoutAddress();
                                                    // Returning here ends the callback just as the break
                                                    // would; nothing runs after the switch.
                                                    return Unit.INSTANCE;
                                                }
                                                break;
                                            }
                                        } else {
                                            // For a non-winner, the drawn panel shows, the status
                                            // is tracked as "3", and EmptyPanelSetter is scheduled
                                            // after 20000 ms. Its id is kept so
                                            // cancelResultTimeout and onDetach can clear it.
                                            panelStatusState.setValue(GalmeVioEntry.this, PROPERTIES[1], "lotteryed_panel");
                                            GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), "3", "1");

                                            resultTimeoutJobId = Timers.setTimeout(GalmeVioEntry.this, 20000, new EmptyPanelSetter(GalmeVioEntry.this));
                                            a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
                                            params.a("is_win", getLotteryInfo().isWin());
                                            EventCenter.postWithDefaults(EventCenter.INSTANCE, "chat_lottery_close_panel_page", params, false, 4);
                                        }
                                        break;
                                    case 4:
                                        // Status 4 shows the accept panel only when the user won,
                                        // the award type is non-zero and need_address is true;
                                        // otherwise the panel is unchanged.
                                        if (getLotteryInfo().isWin() && getLotteryInfo().getAward().tipOffsetX != 0) {
                                            LotteryModel info = getLotteryInfo();
                                            if ((Boolean) info.needAddressDelegate.getValue(info, LotteryModel.PROPERTIES[7])) {
                                                panelStatusState.setValue(GalmeVioEntry.this, PROPERTIES[1], "accept_lottery_panel");
                                                GiftEntranceTracker.Companion.trackEntranceClick(getLotteryInfo().getLotteryId(), "4", "1");
                                                // The status is stored here too, so broadcasts are
                                                // then ignored and a later status-3 reply does not
                                                // reopen the prize page.
                                                markFinishedWithoutAddress();
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }

                public LotteryInfoCallback() {
                    super(3);
                }
            }
            requester.request("/chat/getLotteryInfo", requestParams, new LotteryInfoCallback());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes "lottery_finish_without_address" under the same user and lottery key that
     * getLotteryStatus reads.
     */
    public final void markFinishedWithoutAddress() {
        if (getLotteryInfo() == null) {
            return;
        }
        a.b.a.a.h.r writer = NativeBridge.INSTANCE.getStorageModule();
        String key = AccountManager.Companion.getInstance().getUserId() + "_galmeVioStatus_" + getLotteryInfo().getLotteryId();
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(null, "key");
            throw null;
        }
        writer.a(key, "lottery_finish_without_address");
    }

    /**
     * Static helpers take the entry as their first argument. The lambdas in this class go through
     * setPanelStatus, setLotteryInfo, setFixedDelay, getCountDownText and stopCountDownTimerOf.
     */
    public static final void setLotteryInfo(GalmeVioEntry receiver, LotteryModel value) {
        receiver.lotteryInfoState.setValue(receiver, PROPERTIES[0], value);
    }

    public static final LotteryModel lotteryInfoOf(GalmeVioEntry receiver) {
        return receiver.getLotteryInfo();
    }

    public static final void setPanelStatus(GalmeVioEntry receiver, String value) {
        receiver.panelStatusState.setValue(receiver, PROPERTIES[1], (Object) value);
    }

    public static final String getPanelStatus2(GalmeVioEntry receiver) {
        return (String) receiver.panelStatusState.getValue(receiver, PROPERTIES[1]);
    }

    public static final void setMarqueeShown(GalmeVioEntry receiver, boolean value) {
        receiver.marqueeShown = value;
    }

    public static final void setFixedDelay(GalmeVioEntry receiver, boolean value) {
        receiver.useFixedDelay = value;
    }

    public static final String getCountDownText(GalmeVioEntry receiver) {
        return (String) receiver.countDownTextState.getValue(receiver, PROPERTIES[2]);
    }

    public static final void openLotteryPanel(GalmeVioEntry receiver) {
        receiver.openPanelPage();
    }

    public static final void reportPanelStatus(GalmeVioEntry receiver, String status) {
        receiver.reportLotteryStatus(status);
    }

    // Polls the drawing result after a random 2-4 s delay, or 1 s once the countdown ended here
    public static final void scheduleCountDown(GalmeVioEntry receiver, long startTime) {
        if (receiver.getLotteryInfo() != null) {
            receiver.marqueeShown = true;
            int delay = receiver.useFixedDelay ? 1000 : (Random.Default.nextInt(0, 2000) + 2000);
            LotteryPollTask task = new LotteryPollTask(receiver, startTime);
            // The id returned for the wrapped LotteryPollTask is passed with the delay in
            // milliseconds to the scheduler and kept in pendingJobId for onDetach.
            String jobId = a.b.a.a.e.a_2.c.a(a.b.a.a.g.a_2.c.a(), new a.b.a.a.l.e(task));
            a.b.a.a.g.a_2 scheduler = a.b.a.a.g.a_2.c;
            scheduler.a(scheduler.a(), (float) delay, jobId);
            receiver.pendingJobId = jobId;
        }
    }

    /**
     * Lets the tick lambda stop the loop that is running it.
     */
    public static final void stopCountDownTimerOf(GalmeVioEntry receiver) {
        receiver.stopCountDownTimer();
    }
}
