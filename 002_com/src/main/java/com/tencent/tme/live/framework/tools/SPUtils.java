/*
 * Key-value persistence in one private SharedPreferences file, opened lazily from the global
 * context and cached in a static field. While no context is available, getters fall back to the
 * supplied default and setters do nothing, so early calls never throw but writes made then are
 * lost. Setters commit with apply(), which updates memory at once and writes to disk in the
 * background. The NotMain variants hand the same setter to the shared thread pool instead of
 * running it on the calling thread.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tme.live.framework.common.Globals;

/**
 * SharedPreferences 相关操作
 *
 */
public class SPUtils {
    private static final String FILENAME = "tme_live_file";
    /**
     * Stays null until a context exists; once set, it is reused for every later call.
     */
    private static SharedPreferences mSharedPreferences;

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    private static SharedPreferences getSP() {
        // Reading the field once into a local gives one consistent value for the whole call.
        SharedPreferences sharedPreferences = mSharedPreferences;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        Context context = Globals.getContext();
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            mSharedPreferences = sharedPreferences;
            return sharedPreferences;
        }
        // Nothing is cached on this path, so the next call tries the context again.
        return null;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            // Each setter opens its own editor and commits one key, so separate saves are not
            // batched together.
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The write happens only when the pool runs the task, so a getBoolean straight after may still
     * return the old value.
     */
    public static void saveBooleanNotMain(final String key, final boolean value) {
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                saveBoolean(key, value);
            }
        });
    }

    public static void saveInt(String key, int value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void saveIntNotMain(final String key, final int value) {
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                saveInt(key, value);
            }
        });
    }

    public static void saveLong(String key, long value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static void saveLongNotMain(final String key, final long value) {
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                saveLong(key, value);
            }
        });
    }

    public static void saveString(String key, String value) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            // Passing null as the value removes the key, after which getString returns the
            // caller's default.
            sp.edit().putString(key, value).apply();
        }
    }

    public static void saveStringNotMain(final String key, final String value) {
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                saveString(key, value);
            }
        });
    }

    /**
     * The default only covers a missing file handle or a missing key. A value of another type
     * stored under the same key makes SharedPreferences throw ClassCastException rather than
     * return the default.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = getSP();
        if (sp != null) {
            return sp.getString(key, defaultValue);
        }
        return defaultValue;
    }
}
