package app.chat.lottery;

import app.chat.entrance.EntranceContainerPage;
import java.util.List;
import pagecore.Clock;
import pagecore.Host;
import pagecore.Json;
import pagecore.Pager;
import server.ChatServer;

/** The example host's part in the tests: the chat server, the entrance page with its entry shown, the clock. */
final class EntryHost {

    final Host host = new Host(null);
    Pager pager;

    /** Opens the entrance page in room r1 for user u1 and turns the switch on, the server holding lottery. */
    EntryHost(String lottery) throws Exception {
        ChatServer.start(lottery);
        host.nativeData.put("roomInfo", "{\"roomId\":\"r1\"}").put("baseInfo", "{\"gameUid\":\"u1\"}");
        pager = host.open(new EntranceContainerPage(), "EntranceContainerPage",
                (Json) Json.parse("{\"params\":{\"lotteryActiveFlag\":1}}", Json::new));
        host.notify("configKeysChanged", "{\"galmeVioSwitch\":1}");
    }

    /** The bind container's value: the panel status. */
    String panel() {
        String tree = host.tree(pager);
        int at = tree.indexOf("bind [0/0/0] value=");
        return tree.substring(at + 19, tree.indexOf('\n', at)).trim();
    }

    List<String> callsFrom(int from) {
        return host.calls.subList(from, host.calls.size());
    }

    /** Moves the clock on; clicks come at least this far apart, so none is a fast click. */
    void advance(long ms) {
        host.advance(ms);
    }

    static long now() {
        return Clock.now();
    }
}
