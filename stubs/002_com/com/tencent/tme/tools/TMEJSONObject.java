package com.tencent.tme.tools;

import org.json.JSONObject;

/** Stand-in for the maker's JSON helper (not served): an int that the JSON may hold as a number or a string. */
public class TMEJSONObject {
    public static int optStringToInt(JSONObject json, String key, int defaultValue) {
        if (json == null || !json.has(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
