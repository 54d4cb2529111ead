/*
 * Starts the WVA host with a version, a code and a root path, then checks that WVALesGoManager
 * reads them back through the SDK. It also checks that host events reach the listener only between
 * startReceiveEvent and stopReceiveEvent.
 */
package com.tencent.letsgo.wva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.wva.app.sdk.WVAHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WVA bridge: the host's version and paths, and events both ways through the app SDK. */
@RunWith(RobolectricTestRunner.class)
public class WVALesGoManagerTest {
    @Test
    public void versionPathsAndEventsGoThroughTheHost() {
        List<String> got = new ArrayList<>();
        WVAHost.start("3.2.1", 321, "/host/root");
        assertTrue(WVALesGoManager.INSTANCE.getVersionInfo().contains("versionName='3.2.1', versionCode=321"));
        // A host path is the root with the given path appended; null gives an empty string.
        assertEquals("/host/root/data/save.bin", WVALesGoManager.INSTANCE.convertToHostPath("/data/save.bin"));
        assertEquals("", WVALesGoManager.INSTANCE.convertToHostPath(null));
        assertTrue(WVALesGoManager.INSTANCE.isRunningOnWVA());
        assertEquals("", WVALesGoManager.INSTANCE.updateLoginVAInfo("{}"));

        WVALesGoManager.INSTANCE.setListener((event, data) -> got.add(event + "=" + data));
        WVALesGoManager.INSTANCE.startReceiveEvent();
        WVAHost.hostEvent("pause", "1");
        WVALesGoManager.INSTANCE.stopReceiveEvent();
        // This resume arrives after stopReceiveEvent and is dropped, so the list keeps only the
        // earlier pause.
        WVAHost.hostEvent("resume", "2");
        assertEquals(List.of("pause=1"), got);
    }
}
