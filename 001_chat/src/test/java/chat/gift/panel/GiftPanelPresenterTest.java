/*
 * Tests the gift panel presenter's row height and the click report it sends to the host as a
 * bridge "report" call.
 */
package chat.gift.panel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import pagecore.Host;
import pagecore.Json;

public class GiftPanelPresenterTest {

    @Test
    public void rowHeightIs80UpToTwelveNamesThenGrowsByRowsOfThree() {
        GiftPanelPresenter presenter = new GiftPanelPresenter();
        assertEquals(80f, presenter.calcRowHeight(0), 0f);
        assertEquals(80f, presenter.calcRowHeight(12), 0f);
        // Going by these asserts, the height stays at 80 up to twelve names, 13 to 15 names give
        // 99.5 (+19.5), and 16 gives 117 (+17.5).
        assertEquals(99.5f, presenter.calcRowHeight(13), 0f);
        assertEquals(99.5f, presenter.calcRowHeight(15), 0f);
        assertEquals(117f, presenter.calcRowHeight(16), 0f);
    }

    @Test
    public void reportClickSendsChatGiftPanelWithCodeStatusAndDetail() {
        Host host = new Host(null);
        // A page is opened first so that Reporter's t.current() has a pager to send through. The
        // report is then the host's last recorded call.
        host.open(new lottery.page.GalmeVioResultPage(), "GalmeVioResultPage", (Json) Json.parse("{\"params\":{\"lottery_id\":3}}", Json::new));

        GiftPanelTracking.tracker.reportClick(5, "1", "2");

        assertEquals("TMESKRBridgeModule.report {\"eventName\":\"ChatGiftPanel\",\"params\":[5,\"1\",\"2\"],\"realTime\":true}",
                host.calls.get(host.calls.size() - 1));
    }
}
