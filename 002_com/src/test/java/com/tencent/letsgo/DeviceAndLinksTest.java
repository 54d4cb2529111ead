/*
 * Checks static helpers against Robolectric's shadows. CloudGameManager reads gamematrix system
 * properties, and MoeDeeplinkMgr forwards intent URIs to the engine. DeviceUtil, initialized with
 * a fresh activity in setUp, derives a device type from screen qualifiers, the hinge feature, the
 * manufacturer and the global device_posture setting. The tests also cover enabling one launcher
 * alias over the main entry and the music stream volume reported as JSON. UE4.calls is cleared
 * first so each test sees only its own native calls, and GameActivity's singleton is set to the
 * test activity.
 */
package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import com.evrivel.ue4.GameActivity;
import com.evrivel.ue4.UE4;
import com.tencent.letsgo.cloud.CloudGameManager;
import com.tencent.letsgo.deeplink.MoeDeeplinkMgr;
import com.tencent.letsgo.device.DeviceUtil;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** Cloud flags, deep links and the device: form factor, fold state, launcher icon and volume. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndLinksTest {
    private Activity activity;

    @Before
    public void setUp() {
        UE4.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceUtil.init(activity);
        GameActivity.CreateSingleton(activity); // the engine runs in this activity
    }

    @Test
    public void cloudFlagsComeFromSystemProperties() {
        // With no deviceid property set, the code does not report a cloud environment.
        assertFalse(CloudGameManager.isCloudEnv());
        ShadowSystemProperties.override("javaprop.gamematrix.deviceid", "cloud-7");
        ShadowSystemProperties.override("javaprop.gamematrix.useTexture", "1");
        // Setting the deviceid property alone turns isCloudEnv on.
        assertTrue(CloudGameManager.isCloudEnv());
        assertTrue(CloudGameManager.isUseTexture());
        // Only the string "1" counts for useTexture, so "true" reads as false.
        ShadowSystemProperties.override("javaprop.gamematrix.useTexture", "true");
        assertFalse(CloudGameManager.isUseTexture());
        assertEquals("cloud-7", CloudGameManager.getSystemProperties("javaprop.gamematrix.deviceid"));
    }

    @Test
    public void deepLinksReachTheGameAndEmptyOnesAreDropped() {
        MoeDeeplinkMgr.onCreate(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?jumpId=1")));
        // An intent with no data and one whose URI is empty both add nothing to UE4.calls, so
        // exactly one link reaches the native side.
        MoeDeeplinkMgr.onNewIntent(new Intent());
        MoeDeeplinkMgr.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
        assertEquals(List.of("native MoeDeeplinkMgr.nativeProcessDeeplink(game://open?jumpId=1)"), UE4.calls);
    }

    @Test
    public void phoneByDefault() {
        // Under the default qualifiers the type is 1 and isPad is false.
        assertEquals(1, DeviceUtil.getDeviceType());
        assertFalse(DeviceUtil.isPad());
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land")
    public void largeScreenIsAPad() {
        // The sw720dp landscape qualifiers move the type to 2, and isPad is checked only after
        // ro.build.characteristics reads tablet.
        assertEquals(2, DeviceUtil.getDeviceType());
        ShadowSystemProperties.override("ro.build.characteristics", "tablet");
        assertTrue(DeviceUtil.isPad());
    }

    @Test
    public void foldStateFollowsTheVendorsPosture() {
        // With the hinge-angle feature and a Xiaomi build, the type is 4 until device_posture is
        // written. Posture 3 then gives type 3 and counts as foldable and expanded.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(4, DeviceUtil.getDeviceType());
        Settings.Global.putInt(activity.getContentResolver(), "device_posture", 3);
        assertEquals(3, DeviceUtil.getDeviceType());
        assertTrue(DeviceUtil.isInFoldableAndExpandedDevice(activity));
        // With the same posture value, a HUAWEI build is reported as foldable and collapsed, so
        // the same posture reads differently per manufacturer.
        ShadowBuild.setManufacturer("HUAWEI");
        assertTrue(DeviceUtil.isInFoldableAndCollapsedDevice(activity));
    }

    @Test
    public void switchingTheIconEnablesExactlyTheChosenEntry() {
        // Switching to the alias leaves it enabled and the main GameActivityExt entry explicitly
        // disabled, not merely in its default state.
        DeviceUtil.switchAliasIcon("com.evrivel.ue4.GameActivityExtAlias1");
        PackageManager pm = activity.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, "com.evrivel.ue4.GameActivityExtAlias1")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, "com.evrivel.ue4.GameActivityExt")));
    }

    @Test
    public void volumeInfoIsTheMusicStream() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        // Half the maximum makes the reported currentMusicVolume differ from both zero and the
        // maximum, so a wrong stream or a clamped value would show.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        JSONObject info = new JSONObject(DeviceUtil.getDeviceAudioVolumeInfo());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, info.getInt("currentMusicVolume"));
        assertFalse(info.getBoolean("isSilentMode"));
        // Dropping only the music stream to zero is enough to make isSilentMode true.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertTrue(new JSONObject(DeviceUtil.getDeviceAudioVolumeInfo()).getBoolean("isSilentMode"));
    }
}
