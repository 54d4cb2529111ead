package com.tencent.tme.tools;

import android.graphics.Color;

/** Stand-in for the maker's hex helper (not served): a colour written as RRGGBB or AARRGGBB, with or without '#'. */
public class HexStringUtil {
    public static int hexString2colorInt(String hex) {
        String s = hex.trim();
        return Color.parseColor(s.startsWith("#") ? s : "#" + s);
    }
}
