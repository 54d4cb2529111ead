/*
 * Tests the lottery result page against a test host that records each module call as
 * "Module.method params" and renders the view tree as text. Page params with a lottery id give
 * rows built straight from them. With lottery_id 0 the page instead posts the room id to a test
 * chat server started with a canned reply. A failed request is only logged.
 */
package lottery.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import pagecore.Host;
import pagecore.Json;
import pagecore.Pager;
import server.ChatServer;

public class GalmeVioResultPageTest {

    private final Host host = new Host(null);

    private Pager open(String params) {
        return host.open(new GalmeVioResultPage(), "GalmeVioResultPage", (Json) Json.parse("{\"params\":" + params + "}", Json::new));
    }

    /**
     * Counts occurrences of part. The -1 split limit keeps trailing empty pieces, so a match at
     * the very end still counts: "aXbX" split on "X" gives 3 pieces, so the count is 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void pageDataGivesOneRowPerGiftWithItsWinnersAndTheCloseImageClosesThePage() {
        // Two gifts: the first has quantity 3 and winners Ann and Bob, the second has quantity 1
        // and winner Cy. The asserts expect two rows, with the names in that order.
        Pager pager = open("{\"lottery_id\":7,\"size\":2,\"icon[0]\":\"http://img/a.png\",\"quantity[0]\":3,\"gift_size_1\":2,"
                + "\"nick_name[0]_1\":\"Ann\",\"nick_name[1]_1\":\"Bob\",\"icon[1]\":\"http://img/b.png\",\"quantity[1]\":1,"
                + "\"gift_size_2\":1,\"nick_name[0]_2\":\"Cy\"}");
        String tree = host.tree(pager);
        assertTrue(tree, tree.contains("div [0] flex=1 backgroundColor=rgba(0,0,0,0.8) alignItems=center justifyContent=center on:click"));
        assertTrue(tree, tree.contains("src=tmes_bg.png") && tree.contains("src=tmes_close_c.png on:click"));
        assertEquals(tree, 2, count(tree, "GiftPanelPresenter ["));
        assertTrue(tree, tree.contains("text=3 份") && tree.contains("src=http://img/a.png") && tree.contains("text=1 份"));
        assertTrue(tree, tree.indexOf("text=Ann") < tree.indexOf("text=Bob") && tree.indexOf("text=Bob") < tree.indexOf("text=Cy"));
        assertTrue(host.calls.contains("TMESKRBridgeModule.report {\"eventName\":\"ChatGiftPanel\",\"params\":[7,\"2\",\"1\"],\"realTime\":true}"));

        // Clicking the close image has to end with the router's closePage as the very last
        // recorded call.
        host.fire(pager, "tmes_close_c.png", "click", null);

        assertEquals("KRRouterModule.closePage", host.calls.get(host.calls.size() - 1));
    }

    @Test
    public void lotteryIdZeroShowsWhatTheChatServerHoldsForTheRoom() throws Exception {
        ChatServer.start("{\"lottery_id\":9,\"gift_props\":[{\"icon\":\"http://img/c.png\",\"quantity\":2},{}],"
                + "\"gift1_winning_list\":[{\"n\":\"Dee\"},{\"n\":\"Eve\"}]}");
        // The roomId "r1" from native roomInfo is what the request must carry as its roomid param.
        host.nativeData.put("roomInfo", "{\"roomId\":\"r1\"}");

        String tree = host.tree(open("{\"lottery_id\":0}"));

        assertTrue(host.calls.toString(), host.calls.stream().anyMatch(c -> c.startsWith("KRNetworkModule.httpRequest")
                && c.contains("/chat/getLotteryInfo\",\"method\":\"POST\",\"param\":{\"roomid\":\"r1\"}")));
        // the second gift has no winning list and no fields: an empty row
        assertEquals(tree, 2, count(tree, "GiftPanelPresenter ["));
        assertTrue(tree, tree.contains("text=2 份") && tree.contains("text=Dee") && tree.contains("text=Eve") && tree.contains("text=0 份"));
    }

    @Test
    public void aFailedReplyIsOnlyLoggedAndTheListStaysEmpty() throws Exception {
        ChatServer.start("");
        host.nativeData.put("roomInfo", "{\"roomId\":\"r1\"}");
        // Points the base URL at localhost port 1 so the request does not go through. The page
        // must then log at level 4, the ERROR value, and build no rows.
        System.setProperty(ChatServer.SETTING, "http://127.0.0.1:1");
        try {
            String tree = host.tree(open("{\"lottery_id\":0}"));
            assertEquals(tree, 0, count(tree, "GiftPanelPresenter ["));
            assertTrue(host.calls.toString(), host.calls.stream().anyMatch(c -> c.startsWith("TMESKRBridgeModule.log")
                    && c.contains("\"level\":4,\"content\":\"fetch getLotteryInfo failed:")));
        } finally {
            // Both the setting and the server reply are reset in finally, so later tests get the
            // default base URL and an empty reply even if an assert fails.
            System.clearProperty(ChatServer.SETTING);
            ChatServer.start("");
        }
    }
}
