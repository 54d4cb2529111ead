/*
 * Drives the lottery entry through EntryHost against a ChatServer that holds a chosen lottery. It
 * checks which panel the bind container shows for each status, the timed transitions as the test
 * clock advances, polling, broadcasts, and the bridge calls for reports, toasts, storage and page
 * opening.
 */
package app.chat.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import server.ChatServer;

public class GalmeVioEntryTest {

    /**
     * A single gift g1 with quantity 2; the award is the same gift with quantity 1.
     */
    private static final String GIFTS = "\"gift_props\":[{\"gift_id\":\"g1\",\"name\":\"Skin\",\"icon\":\"i1\",\"type\":1,\"quantity\":2,\"desc\":\"d1\"}]";
    private static final String AWARD = "\"award\":{\"gift_id\":\"g1\",\"name\":\"Skin\",\"icon\":\"i1\",\"type\":1,\"quantity\":1}";

    /**
     * Builds the server's lottery JSON. Status, countdown, is_win and need_address vary per case,
     * and every lottery carries the same gift, a one-name winner list and the award.
     */
    private static String lottery(int id, int status, int countdown, boolean win, boolean needAddress) {
        return "{\"lottery_id\":" + id + ",\"content\":\"c\",\"marquee_content\":\"m\",\"countdown\":" + countdown
                + ",\"status\":" + status + ",\"is_win\":" + win + ",\"need_address\":" + needAddress + "," + GIFTS
                + ",\"gift1_winning_list\":[{\"n\":\"Ann\"}]," + AWARD + "}";
    }

    /**
     * Keeps the calls that contain part, in their original order.
     */
    private static List<String> matching(List<String> calls, String part) {
        return calls.stream().filter(c -> c.contains(part)).collect(Collectors.toList());
    }

    @Test
    public void eachStatusPicksItsPanel() throws Exception {
        // A lottery_id of 0 gives the empty panel whatever the other fields hold.
        assertEquals("empty_panel", new EntryHost(lottery(0, 1, 5, false, false)).panel());
        EntryHost marquee = new EntryHost(lottery(11, 1, 5, false, false));
        assertEquals("marquee_panel", marquee.panel());
        assertTrue(marquee.host.tree(marquee.pager).contains("text=m "));
        assertEquals("lotterying_panel", new EntryHost(lottery(12, 2, 0, false, false)).panel());
        assertEquals("accept_lottery_panel", new EntryHost(lottery(13, 4, 0, true, true)).panel());
        // A won draw that needs no address shows no panel at all.
        assertEquals("", new EntryHost(lottery(14, 4, 0, true, false)).panel());
    }

    @Test
    public void aLostDrawShowsTheResultPostsItAndEmptiesAfter20s() throws Exception {
        EntryHost run = new EntryHost(lottery(21, 3, 0, false, false));
        assertEquals("lotteryed_panel", run.panel());
        // A lost draw posts exactly one close event to pages, with is_win false and crossProcess
        // false.
        assertEquals(List.of("KRNotifyModule.postNotify {\"eventName\":\"chat_lottery_close_panel_page\",\"data\":{\"is_win\":false},\"crossProcess\":false}"),
                matching(run.host.calls, "close_panel_page"));
        // The result stays up for exactly 20000 ms: it is still shown at 19999 ms, and one more
        // millisecond empties it.
        run.advance(19_999);
        assertEquals("lotteryed_panel", run.panel());
        run.advance(1);
        assertEquals("empty_panel", run.panel());
    }

    @Test
    public void aWonDrawOpensThePrizePageOnceAndStoresItsStatus() throws Exception {
        EntryHost run = new EntryHost(lottery(22, 3, 0, true, false));
        assertEquals("accept_lottery_panel", run.panel());
        // The prize page opens exactly once, with URL-encoded pageData. The status is stored once
        // under a key built from user u1, the storage name and lottery 22.
        assertEquals(1, matching(run.host.calls, "page=GalmeVioWinningPrizePage&pageData=%7B%22icon%22%3A%22i1%22%2C%22type%22%3A1%2C%22id%22%3A22%2C%22gift_name%22%3A%22Skin%22%7D").size());
        assertEquals(1, matching(run.host.calls, "setItem {\"key\":\"u1_galmeVioStatus_22\",\"value\":\"lottery_finish_without_address\"}").size());
    }

    @Test
    public void countdownTicksSwitchesPanelsThenPollsUntilDrawn() throws Exception {
        EntryHost run = new EntryHost(lottery(31, 1, 3, false, false));
        run.advance(2000);
        // With countdown 3, one tick comes at open and one after each second, so 2000 ms yields
        // 00:03, 00:02 and 00:01 while the marquee is still shown.
        assertEquals(List.of("00:03", "00:02", "00:01"), matching(run.host.calls, "chat_lottery_countdown_time").stream()
                .map(c -> c.replaceAll(".*\"countDownText\":\"([0-9:]+)\".*", "$1")).collect(Collectors.toList()));
        assertEquals("marquee_panel", run.panel());
        run.advance(1000);
        // At 3000 ms the countdown badge replaces the marquee, and at 4000 ms drawing begins.
        assertEquals("countdown_panel", run.panel());
        assertTrue(run.host.tree(run.pager).contains("src=tmes_countdown_bg.png"));
        run.advance(1000);
        assertEquals("lotterying_panel", run.panel());
        int from = run.host.calls.size();
        // The first poll comes exactly 1000 ms after drawing starts: none at 999 ms, one at 1000
        // ms.
        run.advance(999);
        assertTrue(matching(run.callsFrom(from), "httpRequest").isEmpty());
        run.advance(1);
        assertEquals(1, matching(run.callsFrom(from), "httpRequest").size());
        // Once the server reports status 3, the result panel shows within 4000 ms, and no request
        // follows in the next 10000 ms.
        ChatServer.setLottery(lottery(31, 3, 0, false, false));
        run.advance(4000);
        assertEquals("lotteryed_panel", run.panel());
        from = run.host.calls.size();
        run.advance(10_000);
        assertTrue(matching(run.callsFrom(from), "httpRequest").isEmpty());
    }

    @Test
    public void pollingGivesUpAfter30sWithAToast() throws Exception {
        // The entry opens at status 1 with countdown 0, and the server then answers status 2, so
        // drawing starts within 1000 ms.
        EntryHost run = new EntryHost(lottery(32, 1, 0, false, false));
        ChatServer.setLottery(lottery(32, 2, 0, false, false));
        run.advance(1000);
        assertEquals("lotterying_panel", run.panel());
        // No toast has appeared 30000 ms after opening. By 35000 ms exactly one toast with
        // duration 0 has been shown and the panel is empty.
        run.advance(29_000);
        assertTrue(matching(run.host.calls, "toast").isEmpty());
        run.advance(5000);
        assertEquals(List.of("TMESKRBridgeModule.toast {\"toastContent\":\"网络异常未开奖，本轮活动结束\",\"toastDuration\":0}"), matching(run.host.calls, "toast"));
        assertEquals("empty_panel", run.panel());
    }

    @Test
    public void aBroadcastRestartsTheMarqueeAndCountdownUnlessFinishedWithoutAddress() throws Exception {
        EntryHost run = new EntryHost(lottery(41, 1, 20, false, false));
        run.advance(10_000);
        assertEquals("countdown_panel", run.panel());
        // A broadcast with a new id and countdown 5 brings back the marquee with its new text, and
        // 5000 ms later the countdown badge returns.
        run.host.notify("serverNotify", "{\"event\":\"galmeVioBroadcast\",\"data\":{\"id\":42,\"countdown\":5,\"content\":\"c2\",\"marquee_content\":\"round 2\"," + GIFTS + "}}");
        assertEquals("marquee_panel", run.panel());
        assertTrue(run.host.tree(run.pager).contains("text=round 2 "));
        run.advance(5000);
        assertEquals("countdown_panel", run.panel());
        // A won draw shows the accept panel. The broadcast keeps that panel and sends no
        // ChatGiftEntrance report.
        EntryHost won = new EntryHost(lottery(44, 3, 0, true, false));
        int from = won.host.calls.size();
        won.host.notify("serverNotify", "{\"event\":\"galmeVioBroadcast\",\"data\":{\"id\":45,\"countdown\":5}}");
        assertEquals("accept_lottery_panel", won.panel());
        assertTrue(matching(won.callsFrom(from), "ChatGiftEntrance").isEmpty());
    }

    @Test
    public void clicksAndEventsReportThenOpenTheirPages() throws Exception {
        EntryHost run = new EntryHost(lottery(51, 1, 30, false, false));
        run.advance(1000);
        int from = run.host.calls.size();
        // The first click of this run reports [51,"1","2"] in real time as its first call. Its
        // last call opens the panel page, whose countDownText 00:29 is countdown 30 less the 1000
        // ms advanced.
        run.host.fire(run.pager, "MarqueeView", "click", null);
        List<String> calls = run.callsFrom(from);
        assertEquals("TMESKRBridgeModule.report {\"eventName\":\"ChatGiftEntrance\",\"params\":[51,\"1\",\"2\"],\"realTime\":true}", calls.get(0));
        assertTrue(calls.get(calls.size() - 1), calls.get(calls.size() - 1).contains("page=GalmeVioPanelPage&pageData=%7B%22content%22%3A%22c%22%2C%22size%22%3A1%2C%22lottery_id%22%3A51%2C%22countDownText%22%3A%2200%3A29%22%2C%22gift_id%5B0%5D%22%3A%22g1%22"));
        from = run.host.calls.size();
        // A second click with no clock advance falls within the 500 ms fast-click window, so no
        // page route is called.
        run.host.fire(run.pager, "MarqueeView", "click", null);
        assertTrue("a fast click opens nothing", matching(run.callsFrom(from), "schemaRouteByNative").isEmpty());

        run.advance(1000);
        // The page event opens the result page once, with the first gift's icon and quantity 2 in
        // its data.
        run.host.notify("chat_lottery_open_result_page", "{}");
        assertTrue(matching(run.host.calls, "page=GalmeVioResultPage&pageData=%7B%22icon%5B0%5D%22%3A%22i1%22%2C%22quantity%5B0%5D%22%3A2").size() == 1);

        ChatServer.setLottery(lottery(52, 3, 0, false, false));
        EntryHost lost = new EntryHost("");
        lost.advance(1000);
        lost.host.fire(lost.pager, "LotteryEntryPage", "click", null);
        // Clicking the entry of a lost draw (lottery 52) reports status "3", and the page it opens
        // carries the winner Ann in its URL-encoded data.
        assertEquals(1, matching(lost.host.calls, "\"params\":[52,\"3\",\"2\"]").size());
        assertEquals(1, matching(lost.host.calls, "nick_name%5B0%5D_1%22%3A%22Ann%22").size());

        EntryHost won = new EntryHost(lottery(53, 4, 0, true, true));
        // Network status 0 means UNAVAILABLE. The click still reports status "4" but shows one
        // toast with duration 0 instead of the address page.
        won.host.nativeData.put("networkStatus", "0");
        won.advance(1000);
        won.host.fire(won.pager, "LotteryEntryPage", "click", null);
        assertEquals(1, matching(won.host.calls, "\"params\":[53,\"4\",\"2\"]").size());
        assertEquals(List.of("TMESKRBridgeModule.toast {\"toastContent\":\"网络连接已断开\",\"toastDuration\":0}"), matching(won.host.calls, "toast"));
        // With status 1 (WIFI) and a clock advance past the fast-click window, the click opens the
        // address page once with lottery 53's gift.
        won.host.nativeData.put("networkStatus", "1");
        won.advance(1000);
        won.host.fire(won.pager, "LotteryEntryPage", "click", null);
        assertEquals(1, matching(won.host.calls, "page=GalmeVioAddressPage&pageData=%7B%22lottery_id%22%3A53%2C%22gift_name%22%3A%22Skin%22%2C%22type%22%3A1%7D").size());
    }
}
