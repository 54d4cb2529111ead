/*
 * Runs CameraManager's capture flow under Robolectric. Each test resets the file provider's cache
 * and the manager singleton, then starts a capture with CameraOptions. LetsGoHost.shoot then
 * answers the started camera intent, and by the next assertion the manager's callback has written
 * into the shared results list. The path callback decodes the delivered file and records its name
 * prefix with its size, which separates rescaled photos from the camera's own file. The cases
 * cover the intent and its output authority, keep-aspect and one-sided limits, the PNG byte
 * variant with its file removed, and a capture that ends without a photo.
 */
package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The camera job: the capture intent, the scaled photo, the binary variant and a cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreImages.class)
public class CameraManagerTest {
    /**
     * Filled by pathCallback in call order, one entry per capture: seven name characters plus WxH,
     * or "error". JUnit builds a new test instance per test, so the list starts empty each time.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the file provider keeps each authority's folders from the first use; each test has its own
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetsGoHost.install("com.android.camera");
        // Dropping the singleton before getInstance makes initialize bind this test's activity
        // instead of leaving an instance tied to an earlier test's activity.
        CameraManager.destroyInstance();
        CameraManager.getInstance().initialize(activity);
    }

    private CameraManager.CameraCallback pathCallback() {
        return new CameraManager.CameraCallback() {
            @Override
            public void onPhotoCaptured(String path) {
                Bitmap photo = BitmapFactory.decodeFile(path);
                // Seven characters hold "SCALED_" whole, so a rescaled file reads SCALED_400x225.
                // An unscaled file shows only "JPEG_20" of its name before the size, so 80x60
                // gives JPEG_2080x60.
                results.add(new File(path).getName().substring(0, 7) + photo.getWidth() + "x" + photo.getHeight());
            }

            @Override
            public void onError(String error) {
                results.add("error");
            }
        };
    }

    @Test
    public void photoIsScaledIntoTheLimitsWithItsAspectKept() throws Exception {
        // Width 400 and height 300 with the aspect kept: a 1600x900 shot scales by the smaller
        // ratio, min(400/1600, 300/900) = 0.25, to 400x225.
        CameraManager.getInstance().takePicture(pathCallback(), new CameraManager.CameraOptions(400, 300, true));
        // The capture is started for a result, so the shadow's queue holds its intent, and the
        // output extra is a content URI under the camera file provider's authority.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("com.tencent.letsgo.camera.fileprovider", ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        LetsGoHost.shoot(1600, 900);
        assertEquals(List.of("SCALED_400x225"), results);
    }

    @Test
    public void limitOnOneSideOnlyOrWithoutAspect() throws Exception {
        // A zero width leaves only the height limit: 800x600 scaled by 300/600 = 0.5 becomes
        // 400x300.
        CameraManager.getInstance().takePicture(pathCallback(), new CameraManager.CameraOptions(0, 300, true));
        LetsGoHost.shoot(800, 600);
        // Without the aspect kept, each side is limited on its own: width 800 becomes 100 and the
        // unlimited height stays 600.
        CameraManager.getInstance().takePicture(pathCallback(), new CameraManager.CameraOptions(100, 0, false));
        LetsGoHost.shoot(800, 600);
        CameraManager.getInstance().takePicture(pathCallback(), new CameraManager.CameraOptions());
        LetsGoHost.shoot(80, 60);
        // without limits the camera's own file comes back as it is
        assertEquals(List.of("SCALED_400x300", "SCALED_100x600", "JPEG_2080x60"), results);
    }

    @Test
    public void binaryVariantGivesPngBytesAndDropsTheFile() throws Exception {
        final byte[][] data = new byte[1][];
        CameraManager.getInstance().takePictureWithBinary(new CameraManager.CameraBinaryCallback() {
            @Override
            public void onPhotoCaptured(byte[] photoData) {
                data[0] = photoData;
            }

            @Override
            public void onError(String error) {
                results.add("error " + error);
            }
        }, new CameraManager.CameraOptions(320, 320, true));
        LetsGoHost.shoot(640, 480);
        Bitmap png = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
        assertEquals("320x240", png.getWidth() + "x" + png.getHeight());
        // 0x89 is the first byte of the PNG signature, so the handed-over bytes are PNG-encoded.
        assertEquals((byte) 0x89, data[0][0]);
        // Once the bytes are handed over, the file at the manager's current photo path no longer
        // exists.
        assertFalse(new File(CameraManager.getInstance().getCurrentPhotoPath()).exists());
    }

    @Test
    public void cancelReportsAnError() throws Exception {
        CameraManager.getInstance().takePicture(pathCallback(), new CameraManager.CameraOptions());
        // This shot ends the capture without a photo, and pathCallback records onError.
        LetsGoHost.shoot(0, 0);
        assertEquals(List.of("error"), results);
        // Request code 7 is not the one the capture used, so the result is not claimed and the
        // method returns false.
        assertFalse(CameraManager.getInstance().handleActivityResult(7, Activity.RESULT_OK, null));
    }
}
