/*
 * Renders the reconfirm page in the test host and checks its view tree and the calls its buttons
 * make. The cancel cases show that page-data fields f and g choose whether a close goes through
 * the router module, the bridge module, both or neither. callsAfter slices the call list from a
 * saved size, so only the calls made by one click are compared. The last test checks that
 * serverNotify is logged only while the page is alive.
 */
package app.galmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import pagecore.Host;
import pagecore.Json;
import pagecore.Pager;

public class GalmeVioReconfirmPageTest {

    private final Host host = new Host(null);

    private Pager open(String pageData) {
        return host.open(new GalmeVioReconfirmPage(), "GalmeVioReconfirmPage", (Json) Json.parse(pageData, Json::new));
    }

    private List<String> callsAfter(int from) {
        return host.calls.subList(from, host.calls.size());
    }

    @Test
    public void confirmNotifiesTheAddressPageThenClosesThroughRouterAndBridge() {
        // Both flags are on, and params give the instance id and close callback that the bridge's
        // closePage passes along with the page name.
        Pager pager = open("{\"f\":true,\"g\":true,\"params\":{\"pageInstanceId\":\"p7\",\"closePageCallback\":\"cb\"}}");
        String tree = host.tree(pager);
        assertTrue(tree, tree.contains("div [0] flex=1 backgroundColor=rgba(0,0,0,0.8) alignItems=center justifyContent=center on:click"));
        assertTrue(tree, tree.contains("div [0/0] width=333 height=185 flexDirection=column"));
        assertTrue(tree, tree.contains("src=tmes_bg.png") && tree.contains("text=确认离开领奖页面吗？"));
        int from = host.calls.size();

        // The click target is picked by its image file name.
        host.fire(pager, "tmes_confirm_btn.png", "click", null);

        // Only the first three calls after the click are compared: the address-page close notify,
        // then the router close, then the bridge close.
        assertEquals(List.of(
                "KRNotifyModule.postNotify {\"eventName\":\"chat_lottery_close_address_page\",\"data\":{},\"crossProcess\":false}",
                "KRRouterModule.closePage",
                "TMESKRBridgeModule.closePage {\"pageInstanceId\":\"p7\",\"pageName\":\"GalmeVioReconfirmPage\",\"closePageCallback\":\"cb\"}"),
                callsAfter(from).subList(0, 3));
    }

    @Test
    public void cancelClosesOnlyThroughTheFlagsThatAreOn() {
        // Each case lists f, then g, then the close calls expected; the false/false case expects
        // none.
        String[][] cases = {{"true", "false", "KRRouterModule.closePage"}, {"false", "true", "TMESKRBridgeModule.closePage"}, {"false", "false"}};
        for (String[] flags : cases) {
            Pager pager = open("{\"f\":" + flags[0] + ",\"g\":" + flags[1] + ",\"params\":{}}");
            int from = host.calls.size();
            host.fire(pager, "tmes_cancel_btn.png", "click", null);
            List<String> closes = callsAfter(from).stream().filter(c -> c.contains(".closePage")).map(c -> c.split(" ")[0])
                    .collect(Collectors.toList());
            // subList(2, length) keeps only each case's expected calls, an empty list for the last
            // case.
            assertEquals(Arrays.asList(flags).subList(2, flags.length), closes);
        }
    }

    @Test
    public void serverNotifyIsLoggedAtInfoUntilThePageIsDestroyed() {
        Pager pager = open("{\"params\":{}}");
        host.notify("serverNotify", "{\"msg\":\"hi\"}");
        String log = "TMESKRBridgeModule.log {\"tag\":\"GalmeVioReconfirmPage\",\"level\":2,\"content\":\"onReceiveNotify: {\\\"msg\\\":\\\"hi\\\"}\"}";
        // Logged at level 2, with the notify JSON escaped inside content.
        assertEquals(log, host.calls.get(host.calls.size() - 1));

        host.destroy(pager);
        int from = host.calls.size();
        host.notify("serverNotify", "{\"msg\":\"hi\"}");
        // After destroy the same notify produces no log call at all.
        assertFalse(callsAfter(from).stream().anyMatch(c -> c.contains(".log ")));
    }
}
