/*
 * Hosts the lottery entry area of the chat page and copies the host's layout and lottery state
 * into delegated properties. Each property is a ReadWriteProperty that is read and written with
 * its KProperty from DELEGATED_PROPERTIES. D() copies the current UIInfo snapshot in, then
 * installs a UIInfo callback and a runtime key-value listener that keep the properties updated,
 * and L() clears the runtime's observers. C() returns EntranceRouteHandler, which pairs
 * ChatSwitchCondition with ChatPageConfigurer; the lambdas reached from there read these
 * properties back through the page.
 */
package app.chat.entrance;

import a.b.a.a.a.e0;
import a.b.a.a.c.f;
import a.b.a.a.c.g;
import a.b.a.a.i.b.a.c;
import app.chat.base.BaseChatPage;
import app.chat.base.UIInfo;
import app.chat.core.AppEventListener;
import app.chat.core.AppRuntime;
import app.chat.core.ChatLogger;
import app.chat.core.LogLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.ArrayList;

/**
 * 宝箱容器
 */
public final class EntranceContainerPage extends BaseChatPage {
    /**
     * Index map shared by every accessor: 0 tvFrame, 1 chatFrame, 2 tvTopFrame, 3 tvBottomFrame, 4
     * safeAreaInset, 5 fullScreen, 6 lotteryActive, 7 galmeVioSwitch. Every getValue or setValue
     * call must pass the index that matches its delegate.
     */
    public static final KProperty[] DELEGATED_PROPERTIES;
    /**
     * The four layout frames and the safe-area inset start as zero values and keep them until D()
     * copies in the host's values.
     */
    public final ReadWriteProperty tvFrame = a.b.a.a.a.k.b(new UIInfo.ViewFrame(0.0F, 0.0F, 0.0F, 0.0F));
    public final ReadWriteProperty chatFrame = a.b.a.a.a.k.b(new UIInfo.ViewFrame(0.0F, 0.0F, 0.0F, 0.0F));
    public final ReadWriteProperty tvTopFrame = a.b.a.a.a.k.b(new UIInfo.ViewFrame(0.0F, 0.0F, 0.0F, 0.0F));
    public final ReadWriteProperty tvBottomFrame = a.b.a.a.a.k.b(new UIInfo.ViewFrame(0.0F, 0.0F, 0.0F, 0.0F));
    public final ReadWriteProperty safeAreaInset = a.b.a.a.a.k.b(new UIInfo.SafeAreaInset(0.0F, 0.0F, 0.0F, 0.0F));
    /**
     * These three Boolean flags get their delegates in the constructor, not where they are
     * declared.
     */
    public final ReadWriteProperty fullScreen;
    public final ReadWriteProperty lotteryActive;
    public final ReadWriteProperty galmeVioSwitch;

    static {
        // The array length of 8 must equal the number of delegated properties. Adding a property
        // means growing the array and keeping every index used below in step.
        KProperty[] properties = new KProperty[8];
        MutablePropertyReference1Impl tvFrameRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "tvFrame",
                "getTvFrame()Lcom/tencent/tmes/kuikly/base/UIInfo$ViewFrame;");
        Reflection.mutableProperty1(tvFrameRef);
        properties[0] = tvFrameRef;
        MutablePropertyReference1Impl chatFrameRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "chatFrame",
                "getChatFrame()Lcom/tencent/tmes/kuikly/base/UIInfo$ViewFrame;");
        Reflection.mutableProperty1(chatFrameRef);
        properties[1] = chatFrameRef;
        MutablePropertyReference1Impl tvTopFrameRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "tvTopFrame",
                "getTvTopFrame()Lcom/tencent/tmes/kuikly/base/UIInfo$ViewFrame;");
        Reflection.mutableProperty1(tvTopFrameRef);
        properties[2] = tvTopFrameRef;
        MutablePropertyReference1Impl tvBottomFrameRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "tvBottomFrame",
                "getTvBottomFrame()Lcom/tencent/tmes/kuikly/base/UIInfo$ViewFrame;");
        Reflection.mutableProperty1(tvBottomFrameRef);
        properties[3] = tvBottomFrameRef;
        MutablePropertyReference1Impl safeAreaInsetRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "safeAreaInset",
                "getSafeAreaInset()Lcom/tencent/tmes/kuikly/base/UIInfo$SafeAreaInset;");
        Reflection.mutableProperty1(safeAreaInsetRef);
        properties[4] = safeAreaInsetRef;
        MutablePropertyReference1Impl fullScreenRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "isFullScreen", "isFullScreen()Z");
        Reflection.mutableProperty1(fullScreenRef);
        properties[5] = fullScreenRef;
        MutablePropertyReference1Impl lotteryActiveRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "", "");
        Reflection.mutableProperty1(lotteryActiveRef);
        properties[6] = lotteryActiveRef;
        MutablePropertyReference1Impl galmeVioSwitchRef = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(EntranceContainerPage.class), "galmeVioSwitch",
                "getGalmeVioSwitch()Z");
        Reflection.mutableProperty1(galmeVioSwitchRef);
        properties[7] = galmeVioSwitchRef;
        DELEGATED_PROPERTIES = properties;
    }

    /**
     * All three flags start false, so ChatSwitchCondition returns false until the switch key and
     * the lottery flag both arrive as true.
     */
    public EntranceContainerPage() {
        Boolean initial = false;
        fullScreen = a.b.a.a.a.k.b(initial);
        lotteryActive = a.b.a.a.a.k.b(initial);
        galmeVioSwitch = a.b.a.a.a.k.b(initial);
    }

    /**
     * Static form of the tvFrame setter, called by the UIInfo callback. It writes the same
     * delegate at the same index 0 that D() uses.
     */
    public static final void setTvFrame(EntranceContainerPage page, UIInfo.ViewFrame frame) {
        page.tvFrame.setValue(page, DELEGATED_PROPERTIES[0], frame);
    }

    /**
     * Each call returns a new EntranceRouteHandler bound to this page.
     */
    @Override
    public Function1<e0<?, ?>, Unit> C() {
        return new EntranceRouteHandler();
    }

    @Override
    public void D() {
        // The base D() runs first. Then each value is fetched from the holder separately and
        // stored at its own index.
        super.D();
        UIInfo.ViewFrame tv = UIInfo.holder.get().getTvFrame();
        tvFrame.setValue(this, DELEGATED_PROPERTIES[0], tv);
        UIInfo.ViewFrame chat = UIInfo.holder.get().getChatFrame();
        chatFrame.setValue(this, DELEGATED_PROPERTIES[1], chat);
        UIInfo.ViewFrame tvTop = UIInfo.holder.get().getTvTopFrame();
        tvTopFrame.setValue(this, DELEGATED_PROPERTIES[2], tvTop);
        UIInfo.ViewFrame tvBottom = UIInfo.holder.get().getTvBottomFrame();
        tvBottomFrame.setValue(this, DELEGATED_PROPERTIES[3], tvBottom);
        boolean isFullScreen = UIInfo.holder.get().isFullScreen();
        fullScreen.setValue(this, DELEGATED_PROPERTIES[5], Boolean.valueOf(isFullScreen));
        UIInfo.SafeAreaInset inset = UIInfo.holder.get().getSafeAreaInset();
        safeAreaInset.setValue(this, DELEGATED_PROPERTIES[4], inset);
        // The host reports lottery activity as an int, and only 1 counts as active; 0, 2 or any
        // other value stores false.
        boolean active = UIInfo.holder.get().getLotteryActiveFlag() == 1;
        lotteryActive.setValue(this, DELEGATED_PROPERTIES[6], Boolean.valueOf(active));

        // The host's later UI snapshots and its config key galmeVioSwitch (1 or true shows the entry) update
        // the page.
        UIInfo.holder.get().callback = new UIInfo.Callback() {
            @Override
            public void onUpdate(UIInfo info) {
                // Each update overwrites seven values, everything except galmeVioSwitch, and uses
                // the same rule as D(): only a lottery flag of 1 means active.
                setTvFrame(EntranceContainerPage.this, info.getTvFrame());
                setChatFrame(info.getChatFrame());
                setTvTopFrame(info.getTvTopFrame());
                setTvBottomFrame(info.getTvBottomFrame());
                setFullScreen(info.isFullScreen());
                setSafeAreaInset(info.getSafeAreaInset());
                setLotteryActive(info.getLotteryActiveFlag() == 1);
            }
        };
        // Registers with the runtime, then assigns keyValueListener, which replaces whatever
        // listener was set before.
        AppRuntime.holder.get().registerObserver();
        AppRuntime.holder.get().keyValueListener = new AppEventListener() {
            @Override
            public void onKeyValueChanged(String key, Object value) {
                // Other keys are ignored. A Boolean true, or any value whose string form is
                // exactly "1" such as the int 1, gives true; false, 0, null and the string "true"
                // give false.
                if ("galmeVioSwitch".equals(key)) {
                    galmeVioSwitch.setValue(EntranceContainerPage.this, DELEGATED_PROPERTIES[7],
                            Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value)));
                }
            }
        };
    }

    /**
     * After super.L(), this empties the runtime's whole observers list and then calls configKeys
     * on the logger's bridge with a new c.
     */
    @Override
    public void L() {
        super.L();
        AppRuntime.holder.get().observers.clear();
        ChatLogger.instance.getBridge().call("configKeys", new c());
    }

    /**
     * Only logs the notification at INFO level; no page state changes.
     */
    @Override
    public void b(c data) {
        String content = "onReceiveNotify: " + data;
        ChatLogger.instance.log("TMESKuiklyEntranceContainerPage", LogLevel.INFO, content);
    }

    @Override
    public void a(ArrayList<String> eventList) {
        super.a(eventList);
    }

    @Override
    public void a(String eventName, c data) {}

    /**
     * Instance setters called by the UIInfo callback. Each writes one delegate with its matching
     * DELEGATED_PROPERTIES index.
     */
    public final void setSafeAreaInset(UIInfo.SafeAreaInset inset) {
        safeAreaInset.setValue(this, DELEGATED_PROPERTIES[4], inset);
    }

    public final void setChatFrame(UIInfo.ViewFrame frame) {
        chatFrame.setValue(this, DELEGATED_PROPERTIES[1], frame);
    }

    public final void setTvBottomFrame(UIInfo.ViewFrame frame) {
        tvBottomFrame.setValue(this, DELEGATED_PROPERTIES[3], frame);
    }

    public final void setFullScreen(boolean value) {
        fullScreen.setValue(this, DELEGATED_PROPERTIES[5], Boolean.valueOf(value));
    }

    public final void setTvTopFrame(UIInfo.ViewFrame frame) {
        tvTopFrame.setValue(this, DELEGATED_PROPERTIES[2], frame);
    }

    public final void setLotteryActive(boolean value) {
        lotteryActive.setValue(this, DELEGATED_PROPERTIES[6], Boolean.valueOf(value));
    }

    /**
     * 按开关条件挂载抽奖入口
     */
    public final class EntranceRouteHandler extends Lambda implements Function1 {
        /**
         * Holds the enclosing page so that ChatSwitchCondition, ChatPageConfigurer and the lambdas
         * built from them can read its properties.
         */
        public final EntranceContainerPage page = EntranceContainerPage.this;

        @Override
        public Object invoke(Object o) {
            e0 container = (e0) o;
            ChatSwitchCondition shown = new ChatSwitchCondition(this);
            ChatPageConfigurer component = new ChatPageConfigurer(this);
            // Both lambdas go into one f tagged d.VIF, and that f is passed with g.d to the
            // container's method a.
            container.a(new f(a.b.a.a.c.d.VIF, shown, component), g.d);
            return Unit.INSTANCE;
        }

        public EntranceRouteHandler() {
            super(1);
        }
    }
}
