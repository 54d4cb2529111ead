/*
 * Drives the record-task bridge end to end in Robolectric. The game is launched, the module
 * initialised, and a deep link carrying a URL-encoded JSON task is opened. The engine call must
 * wait until notifyAppReady; once the main looper idles, the task reaches beginRecordTask, its
 * texture bytes are fetched by the returned id, and the handler logs start, end and texture lines
 * in that order. A second link carries the task gzipped and Base64-encoded, and its text must
 * reach the engine unchanged.
 */
package com.tencent.moe.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import com.evrivel.ue4.UE4;
import com.tencent.moe.DeviceToolsHost;
import com.tencent.moe.DeviceToolsTestSupport;
import com.tencent.moe.record.jni.MoeRecordNativeCalls;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The record-task bridge: a task from a link waits for the app to be ready, then goes to the engine. */
@RunWith(RobolectricTestRunner.class)
public class MoeRecordApiTest {
    /**
     * Gzips the UTF-8 bytes and Base64-encodes them; NO_WRAP keeps line breaks out of the link's
     * query.
     */
    private static String gzipBase64(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes("UTF-8"));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void linkTasksWaitForTheAppThenTheEngineRecordsAndItsTextureBytesReachTheHandler() throws Exception {
        DeviceToolsTestSupport.launchGame();
        MoeRecordApi.INSTANCE.initModule();
        String json = "{\"mode\":\"webp\",\"fps\":30,\"frameCount\":1}";
        DeviceToolsHost.openLink("tencentymzxcommon://recordtask?param=" + URLEncoder.encode(json, "UTF-8"));
        // Before the app is ready the task is held back, so the engine has not been called yet.
        assertFalse(UE4.calls.toString(), UE4.calls.toString().contains("beginRecordTask"));

        MoeRecordNativeCalls.notifyAppReady("{}");
        shadowOf(Looper.getMainLooper()).idle();
        String begun = UE4.calls.stream().filter(c -> c.startsWith("beginRecordTask(")).findFirst().orElse("none");
        assertTrue(begun, begun.startsWith("beginRecordTask(" + json + ") = "));
        // The recorded call ends with "= <id>", so the text after the last space is the task id
        // the later calls and log lines use.
        String id = begun.substring(begun.lastIndexOf(' ') + 1);
        assertTrue(UE4.calls.toString(), UE4.calls.contains("getUETextureBytes(" + id + ")"));
        List<String> handled = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoeRecord_Handler")) {
            handled.add(item.msg);
        }
        assertEquals(List.of("beginRecordTask taskId= " + id, "record start id= " + id + ", errCode= 0",
                "record end id= " + id + ", errCode= 0", "texture " + id + ": 4x4, 64 bytes"), handled);

        // the Base64-of-gzip form, carried as it is: no '%' (a '+' would read as a space)
        String packed = "{\"mode\":\"mp4\"}";
        // Each added space changes the compressed bytes, so the loop stops once the Base64 form
        // has no '+', which the query would read as a space.
        while (gzipBase64(packed).contains("+")) {
            packed = packed + " ";
        }
        DeviceToolsHost.openLink("tencentymzxcommon://recordtask?param=" + gzipBase64(packed));
        // This task reaches the engine without idling the looper, since the app was already marked
        // ready above.
        assertTrue(UE4.calls.toString(), UE4.calls.toString().contains("beginRecordTask(" + packed + ")"));
    }
}
