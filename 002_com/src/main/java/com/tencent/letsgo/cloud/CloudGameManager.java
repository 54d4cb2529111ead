/*
 * Reads device system properties to tell whether the game runs in a cloud environment and whether
 * it should render to a texture, logging each lookup. Both checks go through getSystemProperties,
 * which reaches the hidden SystemProperties class by reflection and returns an empty string on
 * failure.
 */
package com.tencent.letsgo.cloud;

import android.text.TextUtils;
import android.util.Log;

import com.evrivel.ue4.UE4;

public class CloudGameManager {
    /**
     * The environment counts as cloud when the device id property is non-empty; if anything
     * throws, the method still reports true.
     */
    public static boolean isCloudEnv(){
        try {
            Log.i("CloudGame", "isCloudEnv inject");
            String deviceId = getSystemProperties("javaprop.gamematrix.deviceid");
            boolean cloud = !TextUtils.isEmpty(deviceId);
            Log.i("CloudGame", "isCloudEnv == " + cloud);
            return cloud;
        } catch (Exception e) {
            Log.i("CloudGame", "isCloudEnv error", e);
        }
        return true;
    }

    public static boolean isUseTexture(){
        boolean useTexture = false;
        try {
            Log.i("CloudGame", "isUseTexture inject");
            String texture = getSystemProperties("javaprop.gamematrix.useTexture");
            // Only the exact value "1" enables texture use; an unset property reads as empty and
            // gives false.
            useTexture = texture.equals("1") ? true:false;
            Log.i("CloudGame", "isUseTexture == " + useTexture);
            return useTexture;
        } catch (Exception e) {
            Log.i("CloudGame", "isUseTexture error", e);
        }
        return useTexture;
    }

    public static void sendGameLog(String content){
        Log.i("CloudGame", content);
    }

    public static String getSystemProperties(String key){
        try {
            Log.i("CloudGame", "getSystemProperties inject " + key);
            // SystemProperties is not in the public SDK, so it is reached by reflection. get(key)
            // is static, so the Class object passed as the receiver is ignored.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            String deviceId = (String) SystemProperties.getMethod("get", String.class).invoke(SystemProperties, key);
            Log.i("CloudGame", "deviceId == " + deviceId);
            return deviceId;
        } catch (Exception e) {
            UE4.Log.error("CloudGame :: getDeviceID error , " + e.getMessage());
            e.printStackTrace();
            Log.i("CloudGame", "getSystemProperties error", e);
        }
        return "";
    }
}
