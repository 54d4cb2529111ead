/*
 * Page for a lottery result. A() copies icon, type, id and gift name from the page data into
 * fields and reports a click. body() supplies the view tree whose lambdas read those fields back
 * when invoked, not when built. openAddressPage sends the same values to the address page.
 */
package app.chat.entrance;

import app.chat.base.BasePage;
import app.chat.bridge.HostBridge;
import app.chat.bridge.LogLevel;
import app.chat.lottery.GiftPanelReporting;

public final class GalmeVioPage extends BasePage {
    public String icon = "";
    public int lotteryId;
    /**
     * 0 selects the type 0 layout and the close handling; typeLabel maps 0, 1 and 2 to report
     * labels.
     */
    public int lotteryType;
    public String giftName = "";

    public static final int access$getLotteryType$p(GalmeVioPage galmeVioPage) {
        return galmeVioPage.lotteryType;
    }

    public static final void triggerAddressPage(GalmeVioPage galmeVioPage) {
        galmeVioPage.openAddressPage();
    }

    @Override
    public void A() {
        super.A();
        a.b.a.a.j.g iconPageData = this.s;
        a.b.a.a.i.b.a.c iconParams;
        String iconValue;
        // Each lookup falls back when s, s.c() or the key gives null: the strings fall back to "",
        // and type and id keep the field's current value, which is 0 on a fresh page.
        if (iconPageData == null || (iconParams = iconPageData.c()) == null || (iconValue = iconParams.f("icon")) == null) {
            iconValue = "";
        }
        this.icon = iconValue;
        a.b.a.a.j.g typePageData = this.s;
        Integer idValue = null;
        a.b.a.a.i.b.a.c typeParams;
        Integer typeValue;
        if (typePageData != null && (typeParams = typePageData.c()) != null) {
            typeValue = typeParams.d("type");
        } else {
            typeValue = null;
        }
        if (typeValue != null) {
            this.lotteryType = typeValue;
        }
        a.b.a.a.j.g idPageData = this.s;
        if (idPageData != null) {
            a.b.a.a.i.b.a.c idParams = idPageData.c();
            if (idParams != null) {
                idValue = idParams.d("id");
            }
        }
        if (idValue != null) {
            this.lotteryId = idValue;
        }
        a.b.a.a.j.g giftPageData = this.s;
        a.b.a.a.i.b.a.c giftParams;
        String giftValue;
        if (giftPageData == null || (giftParams = giftPageData.c()) == null || (giftValue = giftParams.f("gift_name")) == null) {
            giftValue = "";
        }
        this.giftName = giftValue;
        // Reported with "1" after all four fields are set, so the id and the label are current.
        GiftPanelReporting.reporter.reportClick(this.lotteryId, typeLabel(), "1");
    }

    /**
     * The page's one child: the lottery container that LotteryContainerSetup builds.
     */
    @Override
    public kotlin.jvm.functions.Function1 body() {
        return new LotteryContainerSetup(this);
    }

    @Override
    public void b(a.b.a.a.i.b.a.c data) {
        String content = "onReceiveNotify: " + data;
        // Only logs the received data at INFO level under the "GalmeVioWinningPrizePage" tag.
        HostBridge.INSTANCE.log("GalmeVioWinningPrizePage", LogLevel.INFO, content);
    }

    // Report label of the lottery type
    public final String typeLabel() {
        // For example, type 1 gives "4"; any type outside 0 to 2 gives "".
        return lotteryType != 0 ? (lotteryType != 1 ? (lotteryType != 2 ? "" : "5") : "4") : "3";
    }

    public final void openAddressPage() {
        // While the host blocks navigation, nothing is reported or opened.
        if (HostBridge.INSTANCE.isNavigationBlocked()) {
            return;
        }
        GiftPanelReporting.reporter.reportClick(this.lotteryId, typeLabel(), "3");
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.b("lottery_id", this.lotteryId);
        params.b("type", this.lotteryType);
        params.a("gift_name", (Object) this.giftName);
        String string = params.toString();
        a.b.a.a.h.h module = HostBridge.INSTANCE.getBridgeModule();
        // The params string is URL-encoded through the bridge module before it becomes the
        // pageData parameter of the address page URL passed to openUrl.
        String encoded = module.a(false, "urlEncode", string, null, true).toString();
        HostBridge.INSTANCE.openUrl("tmes_ymzx://kuikly?page=GalmeVioAddressPage&pageData=" + encoded);
    }
}
