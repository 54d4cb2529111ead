/*
 * Reads a bundled MP4 through PlatformVideoUtils, after LetsGoHost.video registers the path. It
 * checks that the map and JSON forms agree and that a path with no file gives an empty map.
 */
package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.letsgo.platform.tools.PlatformVideoUtils;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Video metadata: size, rotation, duration, frames, and the frame rate from frames over time. */
@RunWith(RobolectricTestRunner.class)
public class PlatformVideoUtilsTest {
    @Test
    public void videoInfoFromTheFileAndFpsFromItsFrames() throws Exception {
        String path = new java.io.File("src/main/res/raw/start_video_1.mp4").getAbsolutePath();
        LetsGoHost.video(path);
        HashMap<String, String> info = PlatformVideoUtils.getVideoInfoByPath(path);
        // Fps is rebuilt the same way, as 1000 over the duration per frame: 2000 and 50 frames
        // give 1000 / 40 = 25.0. The result is compared as String.valueOf of the float.
        float fps = 1000 / (Float.parseFloat(info.get("Duration")) / Long.parseLong(info.get("FrameCount")));
        assertEquals(String.valueOf(fps), info.get("Fps"));
        assertTrue(Integer.parseInt(info.get("Width")) > 0);
        JSONObject json = new JSONObject(PlatformVideoUtils.getVideoInfoStrByPath(path));
        assertEquals(info.get("Height"), json.get("Height").toString());
        assertTrue(PlatformVideoUtils.getVideoInfoByPath("/missing.mp4").isEmpty());
    }
}
