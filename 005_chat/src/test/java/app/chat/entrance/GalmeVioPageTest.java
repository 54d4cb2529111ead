/*
 * Each test opens a GalmeVioPage on a Host that records calls. It then fires clicks or
 * notifications and checks the rendered tree and the host calls logged after a saved index. The
 * open helper seeds baseInfo with gameUid u42, so per-user storage keys start with "u42_". It also
 * puts flag f in the page data, and the close checks expect KRRouterModule.closePage.
 */
package app.chat.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import pagecore.Host;
import pagecore.Json;
import pagecore.Pager;

public class GalmeVioPageTest {

    /**
     * host.calls only grows, so each test saves its size before an action and reads only the newer
     * entries.
     */
    private final Host host = new Host(null);

    private Pager open(String params) {
        host.nativeData.put("baseInfo", "{\"gameUid\":\"u42\"}");
        // The params JSON is placed under "params" next to f; a page opened without it still
        // loads, as the first test checks.
        Json pageData = (Json) Json.parse("{\"f\":true,\"params\":" + params + "}", Json::new);
        return host.open(new GalmeVioPage(), "GalmeVioWinningPrizePage", pageData);
    }

    /**
     * The slice is taken again after each action, because later calls are added to the end of the
     * log.
     */
    private List<String> callsAfter(int from) {
        return host.calls.subList(from, host.calls.size());
    }

    /**
     * Builds the expected ChatGiftPanel report line, for example report(7, "3", "1") gives params
     * [7,"3","1"] with realTime true.
     */
    private static String report(int id, String type, String action) {
        return "TMESKRBridgeModule.report {\"eventName\":\"ChatGiftPanel\",\"params\":[" + id + ",\"" + type + "\",\""
                + action + "\"],\"realTime\":true}";
    }

    @Test
    public void onLoadReportsThePanelWithTheTypesLabel() {
        // The label is found by type: type 0 gives "3", 1 gives "4", 2 gives "5" and 3 gives "".
        // The load report always uses action "1".
        String[] labels = {"3", "4", "5", ""};
        for (int type = 0; type < labels.length; type++) {
            int from = host.calls.size();
            open("{\"icon\":\"i.png\",\"type\":" + type + ",\"id\":7,\"gift_name\":\"Phone\"}");
            assertTrue(callsAfter(from).toString(), callsAfter(from).contains(report(7, labels[type], "1")));
        }
        // without params the page opens as type 0 of lottery 0
        int from = host.calls.size();
        // With no params, the expected report is report(0, "3", "1"): lottery 0 with type 0's
        // label.
        host.open(new GalmeVioPage(), "GalmeVioWinningPrizePage", (Json) Json.parse("{\"f\":true}", Json::new));
        assertTrue(callsAfter(from).toString(), callsAfter(from).contains(report(0, "3", "1")));
    }

    @Test
    public void typeZeroShowsTheBoxAndATapAnywhereEndsTheLottery() {
        Pager pager = open("{\"icon\":\"https://img/prize.png\",\"type\":0,\"id\":7,\"gift_name\":\"Phone\"}");
        String tree = host.tree(pager);
        // For type 0, the vif branch holds the box: a full-size tmes_ams_bg.png and the prize icon
        // from params at marginTop 145. velse is empty.
        assertTrue(tree, tree.contains("div [0/0/0] width=812 height=375 flexDirection=column alignItems=center\n"
                + "        image [0/0/0/0] position=absolute top=0 left=0 bottom=0 right=0 src=tmes_ams_bg.png\n"
                + "        image [0/0/0/1] marginTop=145 width=60 height=60 src=https://img/prize.png\n"
                + "    velse [0/1]\n"));
        int from = host.calls.size();

        // Node "0" is the root, so this is a tap anywhere. The close-entry notify must come first.
        // The storage key is uid + "_galmeVioStatus_" + id, here u42 and 7.
        host.fire(pager, "0", "click", null);

        List<String> calls = callsAfter(from);
        assertEquals("KRNotifyModule.postNotify {\"eventName\":\"chat_lottery_close_entry\",\"data\":{},\"crossProcess\":false}", calls.get(0));
        assertTrue(calls.toString(), calls.contains("KRSharedPreferencesModule.setItem {\"key\":\"u42_galmeVioStatus_7\",\"value\":\"lottery_finish\"}"));
        assertTrue(calls.toString(), calls.contains("KRRouterModule.closePage"));
    }

    @Test
    public void otherTypesConfirmOnlyClosesAndAddressOpensTheAddressPageUnlessTappedTooFast() {
        String params = "{\"icon\":\"c.png\",\"type\":1,\"id\":8,\"gift_name\":\"QQ coins\"}";
        Pager pager = open(params);
        String tree = host.tree(pager);
        // For type 1, vif renders nothing and the content sits under velse, with the address
        // button at path 0/1/0/2/1.
        assertTrue(tree, tree.contains("src=tmes_qqcoin_bg.png") && tree.contains("vif [0/0]\n    velse [0/1]\n"));
        assertTrue(tree, tree.contains("image [0/1/0/2/1] marginLeft=42 width=135 height=36 src=tmes_address_btn.png on:click"));
        int from = host.calls.size();
        host.fire(pager, "0", "click", null);
        // For types other than 0, a tap on the root records no call.
        assertEquals(List.of(), callsAfter(from));

        host.fire(pager, "tmes_confirm_btn.png", "click", null);
        // Confirm gives the router close, then removeNotify for serverNotify with id "1", in that
        // order.
        assertEquals(List.of("KRRouterModule.closePage", "KRNotifyModule.removeNotify {\"id\":\"1\",\"eventName\":\"serverNotify\"}"),
                callsAfter(from));

        from = host.calls.size();
        host.fire(open(params), "tmes_address_btn.png", "click", null);
        // Entries 3 to 5 must be the action-"3" report with type 1's label "4", the urlEncode of
        // lottery_id, type and gift_name, and the route whose pageData is that JSON URL-encoded.
        assertEquals(List.of(report(8, "4", "3"),
                "TMESKRBridgeModule.urlEncode {\"lottery_id\":8,\"type\":1,\"gift_name\":\"QQ coins\"}",
                "TMESKRBridgeModule.schemaRouteByNative {\"content\":\"tmes_ymzx://kuikly?page=GalmeVioAddressPage&pageData="
                        + "%7B%22lottery_id%22%3A8%2C%22type%22%3A1%2C%22gift_name%22%3A%22QQ+coins%22%7D\"}"),
                callsAfter(from).subList(3, 6));
        // The router close comes before the report and the navigation.
        assertEquals("KRRouterModule.closePage", callsAfter(from).get(2));

        from = host.calls.size();
        // This tap comes right after the last one, within NAVIGATION_INTERVAL_MS. The page still
        // closes, but there is no action-"3" report and no route to GalmeVioAddressPage.
        host.fire(open(params), "tmes_address_btn.png", "click", null);
        assertTrue(callsAfter(from).contains("KRRouterModule.closePage"));
        assertFalse(callsAfter(from).stream().anyMatch(c -> c.contains("GalmeVioAddressPage") || c.endsWith("\"3\"],\"realTime\":true}")));
    }

    @Test
    public void serverNotifyIsLoggedUntilThePageIsDestroyed() {
        Pager pager = open("{\"type\":1,\"id\":8}");
        // The last call is a log at level 2, tagged with the page name, with content
        // "onReceiveNotify: " plus the payload.
        host.notify("serverNotify", "{\"msg\":\"hi\"}");
        assertEquals("TMESKRBridgeModule.log {\"tag\":\"GalmeVioWinningPrizePage\",\"level\":2,\"content\":\"onReceiveNotify: {\\\"msg\\\":\\\"hi\\\"}\"}",
                host.calls.get(host.calls.size() - 1));

        host.destroy(pager);
        int from = host.calls.size();
        host.notify("serverNotify", "{\"msg\":\"hi\"}");
        // After destroy, the same notification records no call.
        assertEquals(List.of(), callsAfter(from));
    }
}
