/*
 * Classifies the running device as phone, tablet or foldable for native callers, switches the
 * launcher icon between activity aliases, and reports audio volume as JSON. Classification uses
 * the activity stored by init. isPad prefers the build characteristics property and otherwise
 * requires a large screen layout of at least 7 inches diagonal. Foldables are identified by
 * PadUtil, and per-manufacturer helpers decide whether the fold is open. init must run before any
 * method that reads the activity reference.
 */
package com.tencent.letsgo.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evrivel.ue4.UE4;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DeviceUtil {
    private static WeakReference<Activity> mActivity = null;
    /**
     * Minimum diagonal, in inches, for the fallback tablet test in isPad.
     */
    static final double PAD_MIN_INCH = 7;
    /**
     * Launcher aliases of which switchAliasIcon keeps exactly one enabled; each entry must name a
     * component declared in this package.
     */
    private static final String[] mAliasComponentArray =
            {
                    "com.evrivel.ue4.GameActivityExt",
            "com.evrivel.ue4.GameActivityExtAlias1",
    };

    public static void init(Activity activity){
        mActivity = new WeakReference<>(activity);
    }

    public static void destroy() {
        mActivity = null;
    }

    /**
     * A non-empty characteristics property decides on its own: "tablet" or "default,tablet" gives
     * true, while "nosdcard" gives false. The screen-layout and diagonal test applies only when
     * the property is empty or unreadable.
     */
    public static boolean isPad() {
        Context context = mActivity.get();
        if (context == null) {
            return false;
        }
        String characteristics = getCharacteristics();
        if (!TextUtils.isEmpty(characteristics)) {
            return characteristics.contains("tablet");
        }
        return isTabletWindow(context) && (getScreenInches(context) >= PAD_MIN_INCH);
    }

    /**
     * Collapsed and expanded differ only in the split-view test, and a device that is not a fold
     * is neither.
     */
    public static boolean isInFoldableAndCollapsedDevice(Activity activity) {
        if (activity == null) {
            return false;
        }

        return PadUtil.getDeviceType(activity) == DeviceType.FOLD &&
                !canShowSplitViewOfFold(activity);
    }

    public static boolean isInFoldableAndExpandedDevice(Activity activity) {
        if (activity == null) {
            return false;
        }

        return PadUtil.getDeviceType(activity) == DeviceType.FOLD &&
                canShowSplitViewOfFold(activity);
    }


    /**
     * The fold case is split by canShowSplitViewOfFold, the same test the two isInFoldable methods
     * use.
     */
    public static int getDeviceType() {
        final Activity activity = mActivity.get();
        if (activity == null) {
            return 0; // unknown
        }

        final DeviceType deviceType = PadUtil.getDeviceType(activity);
        if (deviceType == DeviceType.PHONE) {
            return 1; // phone
        } else if (deviceType == DeviceType.TABLET) {
            return 2; // pad
        } else if (deviceType == DeviceType.FOLD) {
            return canShowSplitViewOfFold(activity)
                    ? 3  // fold, expanded
                    : 4; // fold, collapsed
        } else {
            return 0; // unknown
        }
    }

    private static boolean isTabletWindow(Context ctx) {
        final Configuration configuration = ctx.getResources().getConfiguration();
        final int screenLayout = configuration.screenLayout;
        // The low four bits of screenLayout hold the size class, so LARGE or XLARGE passes.
        return (screenLayout & 0x0f) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Manufacturers are checked in order and the first match decides. Each gesture value compared
     * here comes from that manufacturer's helper, and an unmatched device reports false.
     */
    private static boolean canShowSplitViewOfFold(Activity activity) {
        boolean ret = false;
        if (XiaomiDeviceUtil.isXiaomiDevice()) {
            final int foldGesture = XiaomiDeviceUtil.getXiaomiFoldGesture(activity);
            ret = (foldGesture == 0x03);
        } else if (HuaweiDeviceUtil.isHuaweiDevice()) {
            final int foldGesture = HuaweiDeviceUtil.getHuaweiFoldGesture(activity);
            ret = (foldGesture == 0x01);
        } else if (HonorDeviceUtil.isHonorDevice()) {
            ret = HonorDeviceUtil.isLargeScreen(activity);
        } else if (OppoDeviceUtil.isOppoDevice() || VivoDeviceUtil.isVivoDevice() || SamsungDeviceUtil.isSamsungDevice() || HonorDeviceUtil.isHonorDevice()) {
            ret = OppoDeviceUtil.isLargeScreen(activity);
        }
        return ret;
    }

    private static String getCharacteristics() {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // Any reflection failure returns null, which isPad treats the same as an empty value.
            String deviceId = (String) SystemProperties.getMethod("get", String.class).invoke(SystemProperties, "ro.build.characteristics");
            return deviceId;
        } catch (Exception e) {
        }
        return null;
    }

    private static double getScreenInches(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Diagonal = sqrt((w/xdpi)^2 + (h/ydpi)^2). For example, 1080x2400 px at 400 dpi gives 2.7
        // in by 6.0 in, about 6.58 in, which is below PAD_MIN_INCH.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches;
    }

    /**
     * Does nothing for an unknown name, a missing activity or an alias that is already enabled.
     * Otherwise it enables the chosen alias and disables every other one, using DONT_KILL_APP so
     * the running process survives the change.
     */
    public static void switchAliasIcon(String componentName) {
        int aliasIndex = -1;
        for(int i = 0; i < mAliasComponentArray.length; i++) {
            if (TextUtils.equals(mAliasComponentArray[i], componentName)) {
                aliasIndex = i;
                break;
            }
        }

        if (aliasIndex < 0) {
            Log.e("DeviceUtil", "switchAliasIcon local has not alias" + componentName);
            return;
        }
        final Activity activity = mActivity.get();
        if (activity == null) {
            Log.e("DeviceUtil", "activity is null");
            return;
        }

        PackageManager pkmg = activity.getPackageManager();
        if (pkmg == null) {
            Log.e("DeviceUtil", "PackageManager is null");
            return;
        }

        ComponentName activeCn = new ComponentName(activity,
                mAliasComponentArray[aliasIndex]);
        if (pkmg.getComponentEnabledSetting(activeCn) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            Log.w("DeviceUtil", "Component is enable");
            return;
        }

        for(int i = 0; i < mAliasComponentArray.length; i++) {
            if (i == aliasIndex) {
                ComponentName cn = new ComponentName(activity,
                        mAliasComponentArray[i]);
                pkmg.setComponentEnabledSetting(cn,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            } else {
                ComponentName cn = new ComponentName(activity,
                        mAliasComponentArray[i]);
                pkmg.setComponentEnabledSetting(cn,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }

    /**
     * Uses UE4.getContext() rather than the activity from init. The music stream drives the
     * result: silent means music volume zero regardless of ringer mode, and currentVolume is a 0–1
     * fraction, so 5 of 15 gives 0.333. A zero maximum leaves the fraction at 0. Any exception
     * yields an empty string.
     */
    public static String getDeviceAudioVolumeInfo() {
        try {
            Context context = UE4.getContext();
            AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int volumeMusic = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolumeMusic = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volumeSystem = audiomanage.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int volumeRing = audiomanage.getStreamVolume(AudioManager.STREAM_RING);
            int ringerMode = audiomanage.getRingerMode();
            boolean isSilentMode = volumeMusic == 0 ? true : false;
            float volumeMusicPercent = 0;
            if(maxVolumeMusic > 0){
                volumeMusicPercent = (float) volumeMusic / maxVolumeMusic;
            }
            Log.i("DeviceUtil", "GetDeviceAudioVolumeInfo, volumeMusic=" +
                    volumeMusic +
                    ", maxVolumeMusic=" +
                    maxVolumeMusic +
                    ", volumeMusicPercent=" +
                    volumeMusicPercent +
                    ", volumeSystem=" +
                    volumeSystem +
                    ", volumeRing=" +
                    volumeRing +
                    ", ringerMode=" +
                    ringerMode +
                    ", isSilentMode=" + isSilentMode);

            JSONObject obj = new JSONObject();
            obj.putOpt("isSilentMode", isSilentMode);
            obj.putOpt("currentVolume", volumeMusicPercent);
            obj.putOpt("currentMusicVolume", volumeMusic);
            obj.putOpt("maxMusicVolume", maxVolumeMusic);
            obj.putOpt("ringerMode", ringerMode);
            String ret = obj.toString();
            Log.i("DeviceUtil", "GetDeviceAudioVolumeInfo, ret= " + ret);
            return ret;
        } catch (Exception ex) {
            Log.e("DeviceUtil", "GetDeviceAudioVolumeInfo Exception, ", ex);
        }
        return "";
    }
}
