package com.tencent.tme;

import android.os.Build;

/** Stand-in for the maker's SDK device constants (not served): the values of android.os.Build. */
public class SystemConfig {
    public static int SDK_INT = Build.VERSION.SDK_INT;

    // the device values that the live SDK's init sets from the game's data (Initialization.initSystemConfig)
    public static String MODEL = Build.MODEL;
    public static String MANUFACTURER = Build.MANUFACTURER;
    public static String PRODUCT = Build.PRODUCT;

    public static void setSdkInt(int sdkInt) {
        SDK_INT = sdkInt;
    }

    public static void setModel(String model) {
        MODEL = model;
    }

    public static void setManufacturer(String manufacturer) {
        MANUFACTURER = manufacturer;
    }

    public static void setProduct(String product) {
        PRODUCT = product;
    }
}
