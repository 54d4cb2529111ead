/*
 * Holds the auth helper that AbsTMESHttpProxy uses. init reuses the helper already registered
 * there after releasing it, or creates and registers a TMESHttpAuthHelper, and then initialises
 * it. reqAuth asks that helper for a ticket and does nothing before init.
 */
package com.tencent.tme.live.framework.net;

import com.tencent.tme.biz.network.https.AbsTMESHttpAuthHelper;
import com.tencent.tme.biz.network.https.AbsTMESHttpProxy;

public class TMESHttpManager {

    private static final String TAG = "HttpManager";
    private static TMESHttpManager mHttpManager;
    private AbsTMESHttpAuthHelper mTMESHttpAuthHelper;

    public static synchronized TMESHttpManager getInstance() {
        if (mHttpManager == null) {
            mHttpManager = new TMESHttpManager();
        }
        return mHttpManager;
    }

    public void init() {

        mTMESHttpAuthHelper = AbsTMESHttpProxy.getTMESHttpAuthHelper();

        if (mTMESHttpAuthHelper != null) {
            mTMESHttpAuthHelper.release();
        } else {
            mTMESHttpAuthHelper = new TMESHttpAuthHelper();
            AbsTMESHttpProxy.setTMESHttpAuthHelper(mTMESHttpAuthHelper);
        }

        mTMESHttpAuthHelper.init();
    }

    public void release() {
        // Releases whichever helper is registered on the proxy, which can differ from the stored
        // field.
        if (AbsTMESHttpProxy.getTMESHttpAuthHelper() != null) {
            AbsTMESHttpProxy.getTMESHttpAuthHelper().release();
        }
    }

    public void reqAuth(final AbsTMESHttpAuthHelper.OnAuthCallback onAuthCallback) {
        if (mTMESHttpAuthHelper != null) {
            // Always passes timeType 0.
            mTMESHttpAuthHelper.requestAuth(0, onAuthCallback);
        }
    }

}
