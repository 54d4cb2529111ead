package com.tencent.tme;

import android.os.Build;

/** Stand-in for the maker's SDK device constants (not served): the values of android.os.Build. */
public class SystemConfig {
    public static int SDK_INT = Build.VERSION.SDK_INT;
}
