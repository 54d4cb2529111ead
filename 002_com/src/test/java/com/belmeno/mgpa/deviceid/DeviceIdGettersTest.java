/*
 * DeviceToolsHost.deviceId asks one maker's id getter, chosen by the key, and returns its
 * onComplete call as a string. The third argument is the id the device's service answers with. Per
 * these tests, "-" gets each getter's error result, an empty id gets OAID_GET_NULL, and an id
 * stored in global settings wins over the service.
 */
package com.belmeno.mgpa.deviceid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;
import com.tencent.moe.DeviceToolsHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone makers' advertising-ID getters against the device's services and providers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdGettersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachGetterReturnsTheIdOfItsMakersServiceOrProvider() throws Exception {
        for (String maker : new String[]{"asus", "honor", "huawei", "lenovo", "mdid", "msa", "meizu", "nubia"}) {
            // The key is used as the assert message, so a failure names the getter.
            assertEquals(maker, "onComplete(SUCCESS, oaid-" + maker + ")", DeviceToolsHost.deviceId(context, maker, "oaid-" + maker));
        }
    }

    @Test
    public void withNothingAnsweringEachGetterGivesItsErrorResult() throws Exception {
        // Three keys report VENDOR_NOT_SUPPORT rather than a bind failure.
        String[][] expected = {{"asus", "OAID_SERVICE_BIND_EXCEPTION"}, {"honor", "OAID_SERVICE_BIND_EXCEPTION"},
                {"huawei", "OAID_SERVICE_BIND_EXCEPTION"}, {"lenovo", "OAID_SERVICE_BIND_EXCEPTION"}, {"mdid", "VENDOR_NOT_SUPPORT"},
                {"msa", "OAID_SERVICE_BIND_EXCEPTION"}, {"meizu", "VENDOR_NOT_SUPPORT"}, {"nubia", "VENDOR_NOT_SUPPORT"}};
        for (String[] e : expected) {
            assertEquals(e[0], "onComplete(" + e[1] + ", null)", DeviceToolsHost.deviceId(context, e[0], "-"));
        }
    }

    @Test
    public void settingsAnswerBeforeAnyServiceAndAnEmptyServiceIdIsNull() throws Exception {
        assertEquals("onComplete(OAID_GET_NULL, null)", DeviceToolsHost.deviceId(context, "asus", ""));
        assertEquals("onComplete(OAID_GET_NULL, null)", DeviceToolsHost.deviceId(context, "nubia", ""));
        // Once pps_oaid is set in global settings, the next getter answers with it even though its
        // service gives "-". The key after it reads the setting named oaid in the same way.
        Settings.Global.putString(context.getContentResolver(), "pps_oaid", "oaid-from-settings");
        assertEquals("onComplete(SUCCESS, oaid-from-settings)", DeviceToolsHost.deviceId(context, "huawei", "-"));
        Settings.Global.putString(context.getContentResolver(), "oaid", "honor-settings");
        assertEquals("onComplete(SUCCESS, honor-settings)", DeviceToolsHost.deviceId(context, "honor", "-"));
    }
}
