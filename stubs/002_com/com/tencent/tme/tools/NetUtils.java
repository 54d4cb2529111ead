package com.tencent.tme.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Stand-in for the maker's network tools (not served): the active network from ConnectivityManager. */
public class NetUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    /** 0: no network, 1: mobile, 2: Wi-Fi (or another connected type). */
    public static int netWorkStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        return netWorkStatus(context) != NETWORK_NONE;
    }

    /** The network as the reports write it: "wifi", "mobile" or "none". */
    public static String getReportNetworkType(Context context) {
        switch (context == null ? NETWORK_NONE : netWorkStatus(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
