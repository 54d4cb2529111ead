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

    // the server's reconnect list gives IPv4 addresses as ints, lowest byte first.
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    // the HTTP proxies post only to an http or https URL with a host.
    public static boolean isValidURL(String url) {
        try {
            java.net.URL u = new java.net.URL(url);
            return ("http".equals(u.getProtocol()) || "https".equals(u.getProtocol())) && !u.getHost().isEmpty();
        } catch (java.net.MalformedURLException e) {
            return false;
        }
    }

    // the network as the live page's and the pop-up TV's players switch on it:
    // 1 mobile, 2 another connected network, 3 none.
    public static int getReportNetStatus(Context context) {
        switch (netWorkStatus(context)) {
            case NETWORK_MOBILE:
                return 1;
            case NETWORK_WIFI:
                return 2;
            default:
                return 3;
        }
    }
}
