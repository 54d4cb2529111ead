/*
 * Stores key/value pairs in one private SharedPreferences file, opened from Configs.context on
 * first use and kept in a static field. While no context is set, every save is dropped and every
 * read returns its default. Once a context exists, the next call opens the file and later calls
 * reuse it. Writes use apply, so memory is updated at once and the file on disk later.
 */
package com.tencent.tme.biz.network.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tme.biz.network.Configs;

public class SharePrefUtils {
    private static final String FILENAME = "tme_live_ticket_file";
    private static SharedPreferences mSharedPreferences;

    /**
     * The cache is filled only when a context exists. A null context leaves it null, so the next
     * call tries again.
     */
    private static SharedPreferences getSP() {
        if (mSharedPreferences != null) {
            return mSharedPreferences;
        }

        Context context = Configs.context;
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static void saveString(String key, String value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            // apply returns without waiting for the disk write, but a read made right after
            // already sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public static void saveInt(String key, int value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void saveLong(String key, long value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * The one-argument getters default to the empty string, 0, 0 and false. A stored default value
     * can't be told apart from a missing key.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * defValue is also returned as-is when the preferences can't be opened. Reading a key stored
     * with another type throws ClassCastException from SharedPreferences.
     */
    public static String getString(String key, String defValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }
        return defValue;
    }
}
