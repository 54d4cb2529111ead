/*
 * Stand-in for the maker's scan SDK (not served): its string helper.
 */
package com.tencent.scanlib;

public class ScanUtil {
    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0;
    }
}
