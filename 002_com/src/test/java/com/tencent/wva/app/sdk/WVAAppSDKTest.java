/*
 * Tests both directions of the bridge between the app-side SDK and the host singleton. Clearing a
 * side's handler or listener to null makes events queue; setting one flushes the queue in send
 * order, and later events pass straight through. Both objects are shared by the whole process, so
 * each test ends by setting its handler back to null.
 */
package com.tencent.wva.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The app↔host event bridge: events sent before the other side listens are replayed in order. */
public class WVAAppSDKTest {
    private final WVAAppSDK sdk = WVAAppSDKProvider.get();
    private final WVAAppSDKImpl host = WVAAppSDKImpl.get();

    @Test
    public void appEventsQueueUntilTheHostHandlesThem() {
        List<String> got = new ArrayList<>();
        host.setAppEventHandler(null);
        // With no handler set, isRunInWVA is false; it turns true once the host handler is set.
        assertFalse(sdk.isRunInWVA());
        sdk.sendAppEvent("a", "1");
        sdk.sendAppEvent("b", "2");
        host.setAppEventHandler((e, d) -> got.add(e + "=" + d));
        assertTrue(sdk.isRunInWVA());
        sdk.sendAppEvent("c", "3");
        assertEquals(List.of("a=1", "b=2", "c=3"), got);
        host.setAppEventHandler(null);
    }

    @Test
    public void hostEventsQueueUntilTheAppListensAndAgainAfterItStops() {
        List<String> got = new ArrayList<>();
        sdk.setHostEventListener((e, d) -> got.add(e + "=" + d));
        host.passHostEvent("x", "1");
        // Clearing the listener after "x" makes "y" queue rather than be lost.
        sdk.setHostEventListener(null);
        host.passHostEvent("y", "2");
        assertEquals(List.of("x=1"), got);
        sdk.setHostEventListener((e, d) -> got.add(e + "=" + d));
        assertEquals(List.of("x=1", "y=2"), got);
        sdk.setHostEventListener(null);
    }
}
