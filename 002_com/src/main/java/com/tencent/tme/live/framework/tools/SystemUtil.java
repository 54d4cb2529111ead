/*
 * Supplies device identity and system details, and copies text to the clipboard. A machine code is
 * generated once as the MD5 hex of a random UUID, while manufacturer, model and product come from
 * Build. Each value is cached in a static field and persisted in the private preferences file
 * tmes_system_info_file, so later calls and later launches reuse the stored value rather than the
 * live one. Preferences are opened lazily from the global context. Each read or write swallows
 * errors and returns empty or 0 when storage is unavailable.
 */
package com.tencent.tme.live.framework.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.log.TMELog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SystemUtil {
    /**
     * In-memory copies of the persisted values; an empty string means the value is not yet loaded.
     */
    private static String machineCode = "";
    private static String modelName = "";
    private static String manufacturer = "";
    private static String product = "";
    private static SharedPreferences mSharedPreferences;

    /**
     * The context must be non-null; the confirmation toast is shown only when the clipboard
     * service exists.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText("label", text);
            clipboardManager.setPrimaryClip(clip);
            ToastUtil.show("已复制");
        }
    }

    /**
     * Returns the stored uuid, or creates a 32-character hex id from a random UUID and saves it.
     * When preferences are unavailable nothing is stored, so each call yields a new id. Any
     * failure yields an empty string.
     */
    private static String getAndroidUUID() {
        try {
            String spCode = getSpString("uuid");
            if (!TextUtils.isEmpty(spCode)) {
                return spCode;
            }
            String androidId = md5(UUID.randomUUID().toString());
            setSpString("uuid", androidId);
            return androidId;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronized so that concurrent first calls share one generated id. The result is cached for
     * the process, and MachineCodeIsNull is returned only when generation produced an empty
     * string.
     */
    public static synchronized String getMachineCode() {
        if (!TextUtils.isEmpty(machineCode)) {
            return machineCode;
        }
        if (TextUtils.isEmpty(machineCode)) {
            machineCode = getAndroidUUID();
        }
        if (!TextUtils.isEmpty(machineCode)) {
            return machineCode;
        }
        return "MachineCodeIsNull";
    }

    public static String getManufacturer() {
        // Once saved, the stored value wins over Build.MANUFACTURER, so the first value seen is
        // reported on later launches. getModel and getProduct follow the same order with the keys
        // mode and product.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = getSpString("manufacturer");
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
            setSpString("manufacturer", manufacturer);
        }
        return manufacturer;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(modelName)) {
            modelName = getSpString("mode");
        }
        if (TextUtils.isEmpty(modelName)) {
            modelName = Build.MODEL;
            setSpString("mode", modelName);
        }
        return modelName;
    }

    public static String getProduct() {
        if (TextUtils.isEmpty(product)) {
            product = getSpString("product");
        }
        if (TextUtils.isEmpty(product)) {
            product = Build.PRODUCT;
            setSpString("product", product);
        }
        return product;
    }

    private static SharedPreferences getSP() {
        // Cached after the first successful open; while the global context is null this returns
        // null and retries on the next call.
        if (mSharedPreferences != null) {
            return mSharedPreferences;
        }
        Context context = Globals.getContext();
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences("tmes_system_info_file", Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    /**
     * Returns 0 for a missing key, missing preferences or any error, so a stored 0 cannot be told
     * apart from these cases.
     */
    private static int getSpInt(String key) {
        try {
            SharedPreferences sp = getSP();
            if (sp != null) {
                return sp.getInt(key, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns an empty string for a missing key, missing preferences or any error, and callers
     * treat that as not stored.
     */
    private static String getSpString(String key) {
        try {
            SharedPreferences sp = getSP();
            if (sp != null) {
                return sp.getString(key, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {
        return String.valueOf(getSystemVersionInt());
    }

    /**
     * 0 means not yet read. SDK_INT is at least 1 on a device, so the value is read only once.
     */
    private static int systemVersionInt = 0;

    public static int getSystemVersionInt() {
        if (systemVersionInt == 0) {
            systemVersionInt = Build.VERSION.SDK_INT;
        }
        return systemVersionInt;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, 32 characters long, or an empty string for
     * null input or when hashing fails.
     */
    public static String md5(final String s) {
        if (s == null) {
            return "";
        }
        byte[] uuidBytes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            uuidBytes = digest.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            TMELog.e("TMELog", "Huh, MD5 should be supported?");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            TMELog.e("TMELog", "Huh, UTF-8 should be supported?");
        }
        if (uuidBytes == null) {
            return "";
        }
        StringBuilder hexString = new StringBuilder(uuidBytes.length * 2);
        for (byte aByteData : uuidBytes) {
            // Masking turns a signed byte into 0..255, so byte -5 becomes 251 and is written fb.
            int b = aByteData & 0xFF;
            // Values below 16 get a leading zero so every byte takes two characters: 10 becomes
            // 0a, not a.
            if (b < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }

    private static void setSpInt(String key, int value) {
        try {
            SharedPreferences sp = getSP();
            if (sp != null) {
                sp.edit().putInt(key, value).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void setSpString(String key, String value) {
        try {
            SharedPreferences sp = getSP();
            if (sp != null) {
                // apply() saves asynchronously and reports no result; any error is printed and
                // dropped.
                sp.edit().putString(key, value).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
