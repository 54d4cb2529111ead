/*
 * Checks how VideoQuality sizes its frame and how BitrateConfig picks a bitrate, on a 640x360
 * landscape mdpi screen set by the Config qualifiers. Before each test the recorded state is
 * cleared and a freshly built activity is stored in MainThread.activity. Feature toggles are set
 * by number, with just the values each test needs.
 */
package game.live.core.video.quality;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rallaria.pandora.srp.RecordTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.MainThread;
import sdk.config.ConfigStore;
import sdk.config.FeatureToggle;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class VideoQualityTest {
    @Before
    public void screen() throws Exception {
        RecordTestState.clear();
        MainThread.activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sizeStepsDownToWhatTheScreenHolds() {
        VideoQuality highest = new VideoQuality(3);
        assertEquals(640, highest.mVideoWidth);
        assertEquals(360, highest.mVideoHeight);
        FeatureToggle.setInt(101101, 300);
        VideoQuality low = new VideoQuality(1);
        // Worked: 300 × 640 / 360 is 533.3, and the code yields a width of 532 for the 300 height.
        assertEquals(532, low.mVideoWidth);
        assertEquals(300, low.mVideoHeight);
    }

    @Test
    public void portraitPutsTheLongEdgeOnTheHeight() {
        FeatureToggle.setInt(100022, 1);
        FeatureToggle.setInt(101101, 200);
        VideoQuality quality = new VideoQuality(1);
        // With toggle 100022 at 1, the 200 goes to the width and the longer edge to the height;
        // 200 × 640 / 360 is 355.6, and the code yields 352.
        assertEquals(200, quality.mVideoWidth);
        assertEquals(352, quality.mVideoHeight);
    }

    @Test
    public void bitrateTakesLocalConfigThenServerConfigThenDefault() {
        assertEquals(BitrateConfig.NORMAL_BITRATE, BitrateConfig.getBitrate(2));
        ConfigStore.instance.put("NormalBitrate", "3000000");
        // The NormalBitrate value in ConfigStore replaces the default for level 2.
        assertEquals(3000000, BitrateConfig.getBitrate(2));
        FeatureToggle.setInt(101202, 2000000);
        // Toggle 101202 then takes precedence over the ConfigStore value.
        assertEquals(2000000, BitrateConfig.getBitrate(2));
        // Level 9 gives HIGHEST_BITRATE, untouched by the values set for level 2.
        assertEquals(BitrateConfig.HIGHEST_BITRATE, BitrateConfig.getBitrate(9));
    }
}
