/*
 * Checks analytics reporting by reading the test server's report lines. A click report is dropped
 * until the TV enter time has been set. multiReport sends at most five items at once and holds the
 * rest until the main looper's clock has moved on by two seconds. Each test starts a fresh session
 * and releases the Reporter singleton afterwards.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.framework.report.Reporter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analytics reports reach the stand-in report endpoint in the code's line format. */
@RunWith(RobolectricTestRunner.class)
public class LiveReportTest {
    @ClassRule
    public static final ExternalResource SERVER = LiveSession.serverRule();

    @Before
    public void setUp() {
        LiveSession.start();
    }

    @After
    public void tearDown() {
        // Releasing the singleton stops items still queued in one test from being sent during the
        // next.
        Reporter.getInstance().release();
    }

    @Test
    public void clickActionIsReportedOnlyAfterTheTvWasEntered() throws Exception {
        // Sent before setEnterTVTime, so it must be dropped; the "reports 1" count below confirms
        // that only the share click went out.
        ReportBiz.reportClickAction("before", "x");
        ReportBiz.setEnterTVTime();
        ReportBiz.reportClickAction("share", "x");
        String line = LiveSession.line(LiveSession.server, "live-server report ");
        // The fields after the event name come from the launch data: openid o1, gameUid u1, area
        // 1, partition 2 and gameVersion 1.2.3.
        assertTrue(line, line.startsWith("live-server report ClickAction_ymzx o1|u1|1005|1|2|10171506|1.2.3|"));
        assertTrue(line, line.endsWith("|share|x|||||"));
        assertEquals("live-server reports 1", LiveSession.line(LiveSession.server, "live-server reports "));
    }

    @Test
    public void multiReportSendsFiveAtOnceAndTheRestAfterTwoSeconds() throws Exception {
        for (int i = 1; i <= 6; i++) {
            Reporter.getInstance().multiReport("PopTimer", String.valueOf(i));
        }
        assertTrue(LiveSession.line(LiveSession.server, "live-server report PopTimer_ymzx").endsWith("|1"));
        assertEquals("live-server reports 5", LiveSession.line(LiveSession.server, "live-server reports "));
        // Only moving the looper's clock forward by 2 s releases the held sixth report; a plain
        // idle with no time passing would not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(LiveSession.line(LiveSession.server, "live-server report PopTimer_ymzx").endsWith("|6"));
        // The sixth item goes out in a batch of its own.
        assertEquals("live-server reports 1", LiveSession.line(LiveSession.server, "live-server reports "));
    }
}
