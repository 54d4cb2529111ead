/*
 * Each test opens a GalmeVioPanelPage on a Host that records calls, with a ChatServer running. The
 * tests check the header, gift cards, tips, countdown, sending and the close event through the
 * rendered tree and the logged host calls. setUp resets the NetworkMonitor and RoomInfoStore
 * singletons, which keep state between tests. It seeds native data: network 1, room r1, and a user
 * whose nickName is Base64 of "Ann". It also moves Clock forward so the HostContext click guard
 * lets the first tap through.
 */
package app.chat.lottery.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chat.lottery.base.NetworkMonitor;
import app.chat.lottery.base.NetworkStatus;
import app.chat.lottery.base.RoomInfoStore;
import java.util.Base64;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import pagecore.Clock;
import pagecore.Host;
import pagecore.Json;
import pagecore.Pager;
import server.ChatServer;

public class GalmeVioPanelPageTest {

    /**
     * There is one gift per index below size, keyed as "name[i]", "quantity[i]" and so on. With
     * size 2, indexes 0 and 1 become two cards.
     */
    private static final String PARAMS = "{\"content\":\"hello\",\"size\":2,\"lottery_id\":7,\"countDownText\":\"00:30\","
            + "\"gift_id[0]\":\"g1\",\"icon[0]\":\"http://img/a.png\",\"name[0]\":\"Cake\",\"type[0]\":1,\"quantity[0]\":3,\"desc[0]\":\"A sweet cake\","
            + "\"gift_id[1]\":\"g2\",\"icon[1]\":\"http://img/b.png\",\"name[1]\":\"Hat\",\"type[1]\":1,\"quantity[1]\":1,\"desc[1]\":\"A red hat\"}";
    /**
     * These are the tip views under card 0 and card 1. The test reads the last attribute of each
     * one's tree line: visibility=0 is hidden and 1 is shown.
     */
    private static final String TIP_0 = "GalmeVioGiftTipView [0/0/3/0/0/0]";
    private static final String TIP_1 = "GalmeVioGiftTipView [0/0/3/0/1/0]";

    private final Host host = new Host(null);

    @Before
    public void setUp() throws Exception {
        ChatServer.start("{\"lottery_id\":7}");
        // Both singletons are static and keep state from earlier tests, so they are reset here.
        NetworkMonitor.Companion.getInstance().status = NetworkStatus.UNKNOWN;
        RoomInfoStore.Companion.getInstance().roomInfo = null;
        host.nativeData.put("networkStatus", "1").put("roomInfo", "{\"roomId\":\"r1\"}").put("baseInfo",
                "{\"nickName\":\"" + Base64.getEncoder().encodeToString("Ann".getBytes()) + "\",\"avatarUrl\":\"http://img/me.png\","
                        + "\"adultStatus\":1,\"hostType\":0,\"gameUid\":\"u1\"}");
        // Moving Clock 1000 ms past any earlier tap means now - lastAction is at least 500, so the
        // first tap is not blocked.
        Clock.advance(1000);
    }

    private Pager open(String params) {
        return host.open(new GalmeVioPanelPage(), "GalmeVioPanelPage", (Json) Json.parse("{\"params\":" + params + "}", Json::new));
    }

    private List<String> callsAfter(int from) {
        return host.calls.subList(from, host.calls.size());
    }

    /**
     * start must appear in tree with a newline after it. If not, indexOf returns -1 and substring
     * throws.
     */
    private static String line(String tree, String start) {
        int at = tree.indexOf(start);
        return tree.substring(at, tree.indexOf('\n', at));
    }

    /**
     * A request path of /chat/roomChat in the log shows that a message was posted.
     */
    private boolean sent(List<String> calls) {
        return calls.stream().anyMatch(c -> c.contains("/chat/roomChat"));
    }

    @Test
    public void panelShowsHeaderCardsAndCountdownAndReportsItsLoad() {
        String tree = host.tree(open(PARAMS));
        assertTrue(tree, tree.contains("text=发“") && tree.contains("text=hello") && tree.contains("text=”参与"));
        // The room's content must appear between the opening and closing header text.
        assertTrue(tree, tree.indexOf("text=发“") < tree.indexOf("text=hello") && tree.indexOf("text=hello") < tree.indexOf("text=”参与"));
        assertTrue(tree, tree.contains("text=3 份") && tree.contains("text=1 份") && tree.contains("text=Cake") && tree.contains("text=A red hat"));
        assertTrue(tree, tree.contains("text=00:30") && tree.contains("text=后开奖") && tree.contains("src=tmes_send.png on:click"));
        // The load report carries lottery 7, label "1" and action "1".
        assertTrue(host.calls.contains("TMESKRBridgeModule.report {\"eventName\":\"ChatGiftPanel\",\"params\":[7,\"1\",\"1\"],\"realTime\":true}"));
    }

    @Test
    public void tappingACardShowsOnlyItsTipAndTappingThePanelHidesThemAll() {
        Pager pager = open(PARAMS);
        assertTrue(line(host.tree(pager), TIP_0).endsWith("visibility=0"));

        // The second tap replaces the first, so only card 1's tip is visible.
        host.fire(pager, "0/0/3/0/0", "click", null);
        host.fire(pager, "0/0/3/0/1", "click", null);
        String tree = host.tree(pager);
        assertTrue(tree, line(tree, TIP_0).endsWith("visibility=0") && line(tree, TIP_1).endsWith("visibility=1"));

        // A tap on the root node "0" hides every tip.
        host.fire(pager, "0", "click", null);
        tree = host.tree(pager);
        assertTrue(tree, line(tree, TIP_0).endsWith("visibility=0") && line(tree, TIP_1).endsWith("visibility=0"));
    }

    @Test
    public void theCountdownEventUpdatesTheText() {
        Pager pager = open(PARAMS);
        host.notify("chat_lottery_countdown_time", "{\"countDownText\":\"00:09\"}");
        String tree = host.tree(pager);
        assertTrue(tree, tree.contains("text=00:09") && !tree.contains("text=00:30"));
    }

    @Test
    public void sendPostsTheMessageThenReportsAndToastsOnSuccess() {
        Pager pager = open(PARAMS);
        int from = host.calls.size();

        // The posted message starts with roomid r1 from roomInfo, the decoded nick Ann and the
        // avatar. That prefix is exactly 67 characters, so substring(0, 67) matches it.
        host.fire(pager, "tmes_send.png", "click", null);

        List<String> calls = callsAfter(from);
        Json posted = ChatServer.messages().get(ChatServer.messages().size() - 1);
        assertEquals("{\"roomid\":\"r1\",\"user_nick\":\"Ann\",\"user_faceurl\":\"http://img/me.png\"", posted.toString().substring(0, 67));
        // msg_timestamp changes on each run, so only the fields before it and the end are checked.
        assertTrue(posted.toString(), posted.toString().contains("\"msg_content\":\"hello\",\"msg_type\":1,\"adult_status\":1,"
                + "\"msg_color\":\"\",\"meme_id\":\"\",\"msg_timestamp\":"));
        assertTrue(posted.toString(), posted.toString().endsWith(",\"lottery_id\":7}"));
        assertTrue(calls.toString(), calls.contains("TMESKRBridgeModule.report {\"eventName\":\"ChatGiftPanel\",\"params\":[7,\"1\",\"2\"],\"realTime\":true}"));
        assertTrue(calls.toString(), calls.contains("TMESKRBridgeModule.toast {\"toastContent\":\"发送成功，请星宝等待开奖！\",\"toastDuration\":0}"));
        // The last call is sendToNative's wrapper: kuiklyToNativeNotify carrying event
        // kuiklyChatMessage with onlyShow 1 and the text.
        assertEquals("KRNotifyModule.postNotify {\"eventName\":\"kuiklyToNativeNotify\",\"data\":{\"event\":\"kuiklyChatMessage\","
                + "\"data\":{\"onlyShow\":1,\"msg_content\":\"hello\"}},\"crossProcess\":false}", calls.get(calls.size() - 1));
    }

    @Test
    public void sendStopsWithoutNetworkWhenBlockedAndWhenTheRoundIsOver() {
        // networkStatus 0 means no network, so the tap only toasts "disconnected" and posts
        // nothing.
        host.nativeData.put("networkStatus", "0");
        Pager pager = open(PARAMS);
        int from = host.calls.size();
        host.fire(pager, "tmes_send.png", "click", null);
        assertTrue(callsAfter(from).contains("TMESKRBridgeModule.toast {\"toastContent\":\"网络连接已断开\",\"toastDuration\":0}"));
        assertFalse(sent(callsAfter(from)));

        // This goes through BasePage's listener to NetworkMonitor.updateStatus(1), which sets
        // AVAILABLE.
        host.notify("networkStatusChanged", "{\"networkStatus\":1}");
        from = host.calls.size();
        host.fire(pager, "tmes_send.png", "click", null);
        assertTrue(sent(callsAfter(from)));
        from = host.calls.size();
        // Clock has not moved since the send before, so this tap records no call at all.
        host.fire(pager, "tmes_send.png", "click", null);
        assertTrue(callsAfter(from).isEmpty());

        // The jump of 1000 ms clears the click guard. Countdown "00:00" then ends the round, and
        // the tap gives only the round-over toast.
        Clock.advance(1000);
        host.notify("chat_lottery_countdown_time", "{\"countDownText\":\"00:00\"}");
        from = host.calls.size();
        host.fire(pager, "tmes_send.png", "click", null);
        assertEquals(List.of("TMESKRBridgeModule.toast {\"toastContent\":\"本轮活动结束，请点击活动入口查看中奖名单\",\"toastDuration\":0}"), callsAfter(from));
    }

    @Test
    public void theCloseEventOpensTheResultPageUnlessWonThenCloses() {
        for (String won : new String[] {"false", "true"}) {
            open(PARAMS);
            int from = host.calls.size();
            host.notify("chat_lottery_close_panel_page", "{\"is_win\":" + won + "}");
            List<String> calls = callsAfter(from);
            // The result page notify is posted only when is_win is false. Both cases end with the
            // router close as the last call.
            assertEquals(won, !calls.contains("KRNotifyModule.postNotify {\"eventName\":\"chat_lottery_open_result_page\",\"data\":{},\"crossProcess\":false}"),
                    won.equals("true"));
            assertEquals("KRRouterModule.closePage", calls.get(calls.size() - 1));
        }
    }
}
