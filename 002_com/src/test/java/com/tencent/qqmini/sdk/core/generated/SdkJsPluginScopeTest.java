/*
 * Walks the generated table of JS API names and calls each name through JsPluginEngine with empty
 * arguments, checking that every reply has an errMsg prefixed by that name. It also pins the
 * table's size, the number of distinct plugin classes, the preload list, how many replies end in
 * "unpaid" and the failure text of two named APIs.
 */
package com.tencent.qqmini.sdk.core.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrivel.ue4.UE4;
import com.tencent.qqmini.sdk.core.JsPluginEngine;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qm_m.qm_a.qm_b.qm_c.qm_q.e_2;
import qm_m.qm_a.qm_b.qm_c.qm_q.q2;
import qm_m.qm_a.qm_b.qm_c.qm_q.q_2;

/** The JS API table: every name reaches a plugin class through the SDK; payment answers unpaid, login not signed in. */
@RunWith(RobolectricTestRunner.class)
public class SdkJsPluginScopeTest {
    @Test
    @SuppressWarnings("unchecked")
    public void eachApiNameIsRoutedToItsPlugin() throws Exception {
        UE4.calls.clear(); // the engine's stand-in loads the natives that notifyNative reaches
        Map<String, Class<?>> table = SdkJsPluginScope.EVENT_HANDLERS;
        assertEquals(228, table.size());
        // 228 names share 47 classes, so many names map to the same plugin.
        assertEquals(47, new HashSet<>(table.values()).size());
        assertEquals(List.of(q_2.class, q2.class), SdkJsPluginScope.PRELOAD_PLUGINS);
        int unpaid = 0;
        for (String api : table.keySet()) {
            // Each call returns a JSON string; only its errMsg is read.
            String answer = new JSONObject(JsPluginEngine.invoke(api, "{}")).getString("errMsg");
            // The reply itself is the assertion message, so a failing name shows its full reply.
            assertTrue(answer, answer.startsWith(api + ":"));
            if (answer.endsWith("unpaid")) {
                // Every unpaid reply must come from a name that the table maps to e_2.
                assertEquals(e_2.class, table.get(api));
                unpaid++;
            }
        }
        assertEquals(14, unpaid);
        assertEquals("login:fail not signed in", new JSONObject(JsPluginEngine.invoke("login", "{}")).getString("errMsg"));
        assertEquals("navigateToMiniProgram:fail not supported",
                new JSONObject(JsPluginEngine.invoke("navigateToMiniProgram", "{}")).getString("errMsg"));
    }
}
