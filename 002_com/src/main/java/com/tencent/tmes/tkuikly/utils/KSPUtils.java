package com.tencent.tmes.tkuikly.utils;

import android.content.Context;

/** The page host's own preferences (one file): the bundle directories and the assets bundle's md5. */
public class KSPUtils {
    private static final String FILE_NAME = "tmes_kuikly_sp";

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
