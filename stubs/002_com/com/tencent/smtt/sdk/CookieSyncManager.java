/*
 * Stand-in for the maker's X5 web SDK (not served): the cookie sync of old systems (below API 21),
 * which writes the cookie store through.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
