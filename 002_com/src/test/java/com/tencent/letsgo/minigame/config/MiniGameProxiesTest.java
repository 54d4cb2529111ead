/*
 * Asks the SDK's ProxyManager for the host's proxy implementations and checks each answer: the
 * channel platform id, the navigation bar it builds, and the launch data read from
 * MiniGameManager.sExtInfo. A notifyNative call through JsPluginEngine ends as a native
 * MiniGameCustomizedProxyImpl call with the JSON unchanged.
 */
package com.tencent.letsgo.minigame.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrivel.ue4.UE4;
import com.tencent.letsgo.minigame.manager.MiniGameManager;
import com.tencent.qqmini.minigame.external.proxy.IMiniGameChannelInfoProxy;
import com.tencent.qqmini.sdk.core.JsPluginEngine;
import com.tencent.qqmini.sdk.core.proxy.ProxyManager;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniCustomizedProxy;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniGameCustomizedProxy;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The proxies that the SDK asks: channel info, navigation bar, launch data, and the game's messages to the engine. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameProxiesTest {
    @Test
    public void theSdkGetsTheHostsAnswersAndTheGamesMessageReachesTheEngine() throws Exception {
        IMiniGameChannelInfoProxy channel = ProxyManager.get(IMiniGameChannelInfoProxy.class);
        assertEquals("2079", channel.getPlatformId());
        // The custom navigation bar is MiniGameManager's RenderGameNavigationBar, built even with
        // a null second argument.
        assertTrue(ProxyManager.get(MiniCustomizedProxy.class).createCustomNavigationBar(RuntimeEnvironment.getApplication(), null)
                instanceof MiniGameManager.RenderGameNavigationBar);
        // sExtInfo is a public static field read when the proxy is asked, so setting it just
        // before changes the launch data.
        MiniGameManager.sExtInfo = "{\"scene\":2}";
        assertEquals("{\"scene\":2}", ProxyManager.get(MiniGameCustomizedProxy.class).getLaunchCustomData());

        // Clearing here limits the log to the one call the plugin makes.
        UE4.calls.clear();
        JsPluginEngine.invoke("notifyNative", "{\"event\":\"win\"}");
        assertEquals(Collections.singletonList("native MiniGameCustomizedProxyImpl.notifyMiniGameMessage({\"event\":\"win\"})"), UE4.calls);
    }
}
