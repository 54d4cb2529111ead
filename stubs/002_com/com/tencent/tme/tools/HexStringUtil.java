package com.tencent.tme.tools;

import android.graphics.Color;

/** Stand-in for the maker's hex helper (not served): a colour written as RRGGBB or AARRGGBB, with or without '#'. */
public class HexStringUtil {
    public static int hexString2colorInt(String hex) {
        String s = hex.trim();
        return Color.parseColor(s.startsWith("#") ? s : "#" + s);
    }

    // the long connection logs key sizes in hex; null in gives null out.
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
