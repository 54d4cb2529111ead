/*
 * Registers the media-store watcher and then adds pictures through DeviceToolsHost.takePicture,
 * which returns every screenshot reported so far. A fresh file in the screenshots folder is
 * reported. A repeat of that path, the game's own saved picture, a camera photo and a picture
 * passed with 5000 instead of 100 add nothing.
 */
package com.tencent.moe.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tencent.moe.DeviceToolsHost;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screenshot detection on the media store: fresh screenshots once; own saved pictures, old ones and repeats not. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotDetectManagerTest {
    @Test
    public void aFreshScreenshotIsReportedOnceAndSavedOldOrRepeatedPicturesAreNot() {
        DeviceToolsHost.watchScreenshots(RuntimeEnvironment.getApplication());
        String shot = "/sdcard/Pictures/Screenshots/Screenshot_20261216.png";
        assertEquals(List.of(shot), DeviceToolsHost.takePicture(shot, 100));
        assertEquals(List.of(shot), DeviceToolsHost.takePicture(shot, 100));
        assertEquals(List.of(shot), DeviceToolsHost.takePicture("/sdcard/Pictures/MOE/MoeSavePic_1_screenshot.png", 100));
        assertEquals(List.of(shot), DeviceToolsHost.takePicture("/sdcard/DCIM/Camera/IMG_1.jpg", 100));
        assertEquals(List.of(shot), DeviceToolsHost.takePicture("/sdcard/Pictures/Screenshots/Screenshot_old.png", 5000));

        // After three seconds of looper time the same path counts as new again and is reported a
        // second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(shot, shot), DeviceToolsHost.takePicture(shot, 100));
    }
}
