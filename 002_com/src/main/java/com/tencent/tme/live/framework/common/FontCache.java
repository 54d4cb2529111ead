/*
 * Loads typefaces by file name and keeps them in a static map keyed by that name, so each font is
 * built once per process until release clears the map. A miss tries the game-set font folder, then
 * a font folder under the game resource path, then the app's font/ assets. Failed lookups are not
 * cached and are retried on the next call.
 */
package com.tencent.tme.live.framework.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tencent.tme.log.TMELog;

import java.io.File;
import java.util.HashMap;

/**
 * tencentLiveSDK 字体缓存
 */

public class FontCache {

    private static final String TAG = "FontCache";

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(Context context, String fontName) {
        Typeface tf = fontCache.get(fontName);
        if (tf != null) {
            return tf;
        }
        // 查找顺序是  init设置 => 游戏DLC资源目录 => assets/font
        try {
            tf = getTypefaceFromInit(context, fontName);
            if (tf == null) {
                tf = getTypefaceFromDLC(context, fontName);
            }
            if (null == tf) {
                tf = getTypefaceFromAsset(context, fontName);
            }
        } catch (Throwable e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return null;
        }
        if (tf != null) {
            fontCache.put(fontName, tf);
        }
        return tf;
    }

    private static Typeface getTypefaceFromAsset(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
    }

    private static Typeface getTypefaceFromDLC(Context context, String fontName) {
        if (TextUtils.isEmpty(Globals.getGameBeanSafe().resourcePath)) {
            return null;
        }
        File fontFile;
        // Handles a resource path with or without a trailing separator: both /game/res and
        // /game/res/ give /game/res/font/<fontName>.
        if(Globals.getGameBeanSafe().resourcePath.endsWith(File.separator)) {
            fontFile = new File(Globals.getGameBeanSafe().resourcePath + "font", fontName);
        }
        else {
            fontFile = new File(Globals.getGameBeanSafe().resourcePath + File.separator + "font", fontName);
        }


        // Missing paths and directories fall through to the next source instead of throwing.
        if (!fontFile.exists()) {
            return null;
        }
        if (!fontFile.isFile()) {
            return null;
        }
        return Typeface.createFromFile(fontFile);
    }

    private static Typeface getTypefaceFromInit(Context context, String fontName) {
        if (TextUtils.isEmpty(Globals.getGameBeanSafe().fontDir)) {
            return null;
        }
        File fontFile = new File(Globals.getGameBeanSafe().fontDir, fontName);

        if (!fontFile.exists()) {
            return null;
        }
        if (!fontFile.isFile()) {
            return null;
        }
        return Typeface.createFromFile(fontFile);
    }

    public static void release() {
        if(fontCache != null) {
            fontCache.clear();
        }
    }
}
