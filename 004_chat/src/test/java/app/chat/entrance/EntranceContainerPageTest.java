/*
 * Checks that the entrance page shows GalmeVioEntry only while the config switch galmeVioSwitch is
 * 1 and the lottery flag is 1, and hides it when the host leaves full screen with the flag at 0.
 * It also checks that destroying the page ends with a configKeys bridge call.
 */
package app.chat.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import pagecore.Host;
import pagecore.Json;
import pagecore.Pager;
import server.ChatServer;

public class EntranceContainerPageTest {

    @Test
    public void theEntryShowsWhileTheSwitchIsOnAndTheLotteryActive() throws Exception {
        ChatServer.start("{\"lottery_id\":0}");
        Host host = new Host(null);
        Pager pager = host.open(new EntranceContainerPage(), "EntranceContainerPage", (Json) Json.parse(
                "{\"params\":{\"nativeViewFrameInfo\":{\"safeAreaInset\":{\"top\":0,\"left\":20,\"bottom\":12,\"right\":20}},"
                        + "\"screenStatus\":{\"isFullScreen\":1},\"lotteryActiveFlag\":1}}", Json::new));
        // The switch is not yet on, so the entry is absent even though the flag is 1 and the host
        // is full screen.
        assertFalse(host.tree(pager).contains("GalmeVioEntry"));

        host.notify("configKeysChanged", "{\"galmeVioSwitch\":1}");
        // bottom=12 matches the safe-area inset's bottom value. The whole tree serves as the
        // failure message.
        assertTrue(host.tree(pager), host.tree(pager).contains("compose [0/0] view=GalmeVioEntry position=absolute bottom=12 right=65"));

        // This notification leaves full screen and drops the flag to 0 together.
        host.notify("screenStatusChanged", "{\"screenStatus\":{\"isFullScreen\":0},\"lotteryActiveFlag\":0}");
        assertFalse(host.tree(pager).contains("GalmeVioEntry"));
        // Restores only the flag and then turns the switch off, so the switch alone is what keeps
        // the entry hidden.
        host.notify("screenStatusChanged", "{\"lotteryActiveFlag\":1}");
        host.notify("configKeysChanged", "{\"galmeVioSwitch\":0}");
        assertFalse(host.tree(pager).contains("GalmeVioEntry"));

        host.destroy(pager);
        assertEquals("TMESKRBridgeModule.configKeys {}", host.calls.get(host.calls.size() - 1));
    }
}
