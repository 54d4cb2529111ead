/*
 * Opens a page so AppLogger has a current pager, then logs one WARN line, which must become a
 * single bridge log call at level 3. A page opened with empty data gives PageCloser an empty
 * instance id.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import app.galmevio.GalmeVioReconfirmPage;
import org.junit.Test;
import pagecore.Host;
import pagecore.Json;

public class AppLoggerTest {

    @Test
    public void logIsABridgeCallAndAPageWithoutInstanceIdGivesAnEmptyOne() {
        Host host = new Host(null);
        GalmeVioReconfirmPage page = new GalmeVioReconfirmPage();
        host.open(page, "GalmeVioReconfirmPage", new Json());

        AppLogger.INSTANCE.log("demo", LogLevel.WARN, "hello");
        assertEquals("TMESKRBridgeModule.log {\"tag\":\"demo\",\"level\":3,\"content\":\"hello\"}", host.calls.get(host.calls.size() - 1));
        assertEquals("", PageCloser.INSTANCE.getPageInstanceId(page));
    }
}
