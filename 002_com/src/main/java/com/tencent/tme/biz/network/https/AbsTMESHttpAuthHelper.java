/*
 * Holds HTTP requests that are waiting for authentication in one bounded static queue, shared by
 * every helper instance, and drains that queue once an auth attempt finishes. cacheHttpProxy adds
 * a proxy and starts a one-second clock when the queue goes from empty to one entry. Each tick
 * lowers every queued proxy's cacheTime and fails and drops those that reach zero.
 * sendCacheHttpProxy reposts or fails every queued proxy, and both drain paths stop the clock once
 * the queue is empty. Token state is kept both in Configs fields and in LiteTicketPref:
 * saveLiteAuthInfo writes both, restoreAuthInfo reloads the persisted values and clearAuthInfo
 * empties both.
 */
package com.tencent.tme.biz.network.https;

import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.util.LiteTicketPref;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.clock.TMESClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * handle auth
 */
public abstract class AbsTMESHttpAuthHelper {

    /**max number of cached proxies*/
    private static final int MAX_SIZE = 30;

    /**error code*/
    public static final int ERROR_HTTP_TOKEN_NULL = 0x02;
    public static final int ERROR_LIMIT = 0x03;
    public static final int ERROR_AUTH_EXCEPTION = 0x04;


    public static final int PRE_REFRESH = 0x01;
    private static final String TAG = "AbsTMESHttpAuthHelper";

    /**
     * Static, so every instance of every subclass shares one queue; its capacity of 30 makes offer
     * return false rather than block once it is full.
     */
    private static final LinkedBlockingQueue<ITMESHttpProxy> mCacheHttpProxyList = new LinkedBlockingQueue<ITMESHttpProxy>(MAX_SIZE);

    private OnLongTicketChangeCallback mOnLongTicketChangeCallback;
    private TMESClock timer;

    protected static final int INTERVAL = 1000;
    protected static final int ERROR_TOKEN_EXPIRED = 401;
    /**
     * 2*60*60 = 7200, used whenever the persisted expiry is 0, which is also the value
     * clearAuthInfo writes.
     */
    protected static final int DEFAULT_EXPIRED_TIME = 2*60*60;

    /**
     * Only restoreAuthInfo sets this, from the stored last-auth time that saveLiteAuthInfo writes
     * as System.currentTimeMillis().
     */
    protected volatile long lastAuthSuccessTime = 0;
    protected int lastExpiredTime = DEFAULT_EXPIRED_TIME;

    /**
     * request auth
     *
     * @param type request type, e.g. PRE_REFRESH
     * @param callback request result callback.
     */
    public abstract void requestAuth(int type, OnAuthCallback callback);

    /**
     * restore auth
     */
    protected void restoreAuthInfo() {
        // A stored 0 maps to the default, so after clearAuthInfo this field becomes 7200 rather
        // than 0.
        lastExpiredTime = LiteTicketPref.getTMESExpired() == 0 ? DEFAULT_EXPIRED_TIME : LiteTicketPref.getTMESExpired();
        lastAuthSuccessTime = LiteTicketPref.getTMESLastAuthTime();

        String stoken = LiteTicketPref.getTMESSToken();
        // An empty stored token leaves the current Configs value in place instead of overwriting
        // it with an empty one.
        if (!TextUtils.isEmpty(stoken)) Configs.tmesStoken = stoken;

        String refresh = LiteTicketPref.getTMESRefreshToken();
        if (!TextUtils.isEmpty(refresh)) Configs.tmesRefreshToken = refresh;
    }


    /**
     * clear auth
     */
    public void clearAuthInfo() {
        Configs.tmesStoken = null;
        Configs.tmesRefreshToken = null;

        // Empty strings and zeros are persisted so that restoreAuthInfo treats them as absent:
        // empty tokens are skipped and an expiry of 0 falls back to the default.
        LiteTicketPref.saveTMESSToken("");
        LiteTicketPref.saveTMESRefreshToken("");
        LiteTicketPref.saveTMESExpired(0);
        LiteTicketPref.saveTMESLastAuthTime(0L);
    }

    /**
     * request auth proxy
     *
     * @param callback request result callback.
     */
    public abstract void requestAuthProxy(OnAuthCallback callback);

    /**
     * check the request is expired
     *
     * @param ret return code
     * @return expired or not
     * */
    public abstract boolean isHttpExpired(int ret);

    /**
     * is need refresh.
     *
     * @return true need refresh or false.
     */
    public abstract boolean isNeedRefresh();

    /**
     * check has auth
     * @return true has, false not.
     */
    public boolean checkHasAuth() {
        // Only the stoken is checked; a present refresh token alone does not count as having auth.
        return !TextUtils.isEmpty(Configs.tmesStoken);
    }

    public int getCacheHttpProxySize() {
        return mCacheHttpProxyList.size();
    }

    /**
     * cache
     *
     * @param httpProxy proxy waiting for auth
     */
    public void cacheHttpProxy(ITMESHttpProxy httpProxy) {
        // When the queue is full, offer fails and the proxy is not queued but gets its failure
        // callback, and the clock is not touched.
        if (!mCacheHttpProxyList.offer(httpProxy)) {
            TMELog.d(TAG, "cacheHttpProxy queue full, failing proxy");
            httpProxy.onFailedCallback();
            return;
        }

        // A size of exactly 1 after a successful offer marks the move from an empty queue, so only
        // that caller starts the clock; larger sizes rely on the clock started then.
        synchronized (this) {
            if (mCacheHttpProxyList.size() == 1) {
                TMELog.d(TAG, "cacheHttpProxy startClock is called");
                startClock();
            }
        }
    }

    /**
     * init
     */
    public void init() {
        // Drops any old clock before building a new one; the clock starts even with an empty
        // queue, and the first tick then stops it through detectCacheProxyValid.
        releaseClock();
        initClock();
        startClock();
    }


    /**
     * send cache proxy ticket success or failed
     */
    protected void sendCacheHttpProxy(boolean success) {
        // Handled proxies are collected and removed after the loop; a proxy added while the loop
        // runs may be missed by the weakly consistent iterator, and it then stays queued.
        List<ITMESHttpProxy> cache = new ArrayList<ITMESHttpProxy>();

        for (ITMESHttpProxy httpProxy : mCacheHttpProxyList) {
            try {
                if (success) {
                    httpProxy.rePostRequest();
                } else {
                    httpProxy.onFailedCallback();
                }
            } catch (Exception e) {
                TMELog.e(TAG, "Error processing cached HTTP proxy: " + e.getMessage());
            } finally {
                // In finally, so a proxy whose callback threw is still removed and is not retried.
                cache.add(httpProxy);
            }
        }

        mCacheHttpProxyList.removeAll(cache);
        if (mCacheHttpProxyList.isEmpty()) {
            TMELog.d(TAG, "sendCacheHttpProxy empty cache cause stopClock is called");
            stopClock();
        }
    }

    /**
     * Runs on every clock tick, so cacheTime counts ticks of INTERVAL ms; for example, cacheTime 3
     * fails the proxy on the third tick after it was queued. A proxy whose handling throws is
     * dropped without a callback.
     */
    private void detectCacheProxyValid() {
        Iterator<ITMESHttpProxy> iterator = mCacheHttpProxyList.iterator();

        while (iterator.hasNext()) {
            ITMESHttpProxy httpProxy = iterator.next();
            try {
                // Decrement happens first, so cacheTime 1 fails on the first tick and a value of 0
                // or less fails at once.
                if (--httpProxy.cacheTime <= 0) {
                    httpProxy.onFailedCallback();
                    iterator.remove();
                }
            } catch (Exception e) {
                TMELog.e(TAG, "Error handling cache proxy: " + e.getMessage());
                iterator.remove();
            }
        }

        if (mCacheHttpProxyList.isEmpty()) {
            TMELog.d(TAG, "detectCacheProxyValid empty cache case stopClock is called");
            stopClock();
        }
    }

    /**
     * release
     */
    public void release() {
        // Queued proxies are discarded without any callback; the timer is stopped but kept, so a
        // later cacheHttpProxy can start it again.
        mCacheHttpProxyList.clear();
        stopClock();
    }

    /**
     * auth request result callback
     */
    public interface OnAuthCallback {

        /**
         * onFailed
         */
        void onFailed(int type);

        /**
         * success
         *
         * @param stoken stoken
         * @param refresh refresh
         * @param expired expired
         * @param authKey authKey
         * @param lToken lToken
         */
        void onSuccess(String stoken, String refresh, int expired, String authKey, String lToken);
    }




    /**
     * save lite data of auth.
     *
     * @param stoken stoken
     * @param refresh refresh
     * @param data data
     * @param sid sid
     */
    protected void saveLiteAuthInfo(String stoken, String refresh, int expired, String data, String sid) {
        // All four values must be non-empty, otherwise nothing at all is saved, including the
        // expiry.
        boolean emptySToken = TextUtils.isEmpty(stoken);
        boolean emptyRToken = TextUtils.isEmpty(refresh);
        boolean emptyAuthKey = TextUtils.isEmpty(data);
        boolean emptyLToken = TextUtils.isEmpty(sid);

        if (emptySToken || emptyRToken || emptyAuthKey || emptyLToken) {
            TMELog.d(TAG, "emptySToken:" + emptySToken + ",emptyRToken:" + emptyRToken
                    + ",emptyAuthKey:" + emptyAuthKey + ",emptyLToken:" + emptyLToken);
            return;
        }//end if

        Configs.tmesStoken = stoken;
        LiteTicketPref.saveTMESSToken(stoken);

        Configs.tmesRefreshToken = refresh;
        LiteTicketPref.saveTMESRefreshToken(refresh);

        // A non-positive expiry keeps the previously persisted value.
        if (expired > 0) {
            LiteTicketPref.saveTMESExpired(expired);
        }
        LiteTicketPref.saveTMESLastAuthTime(System.currentTimeMillis());

        //save authKey
        boolean authKeyChange = checkTicketChange(LiteTicketPref.getAuthKey(), data);
        LiteTicketPref.saveAuthKey(data);

        //save lToken
        boolean lTokenChange = checkTicketChange(LiteTicketPref.getTMESLToken(), sid);
        LiteTicketPref.saveTMESLToken(sid);

        // A first save over an empty stored value does not count as a change, so the callback
        // fires only when an existing ticket is replaced.
        if (authKeyChange || lTokenChange) {
            if (mOnLongTicketChangeCallback != null) {
                mOnLongTicketChangeCallback.onChange(data, sid);
            }//end if
        }//end if

        LiteTicketPref.saveGameOpenId(Configs.openid);
    }

    /**
     * For example, old "a" and new "b" gives true, while an empty old value gives false.
     */
    private boolean checkTicketChange(String oldTicket, String newTicket) {
        return !TextUtils.isEmpty(oldTicket) && !TextUtils.isEmpty(newTicket) && !oldTicket.equals(newTicket);
    }

    /**
     * Timer task
     */
    private void initClock() {
        // Each tick, every INTERVAL (1000) ms, runs detectCacheProxyValid.
        timer = new TMESClock(INTERVAL, new TMESClock.ClockListener() {
            @Override
            public void onTick() {
                detectCacheProxyValid();
            }
        });
    }


    /**
     * Uses the same instance lock as startClock, stopClock and the block in cacheHttpProxy.
     */
    private synchronized void releaseClock() {
        TMELog.d(TAG, "releaseClock s is called");
        stopClock();
        timer = null;
    }

    private synchronized void startClock() {
        // Before init or after releaseClock there is no timer, so starting does nothing and queued
        // proxies do not expire by ticks.
        if(timer == null) {
            return;
        }
        TMELog.d(TAG, "startClock s is called");
        timer.start();
    }

    private synchronized void stopClock() {
        if(timer == null) {
            return;
        }
        TMELog.d(TAG, "stopClock s is called");
        timer.stop();
    }

    /**
     * set longTicket
     *
     * @param callback OnLongTicketChangeCallback
     */
    public void setLongAuthChange(OnLongTicketChangeCallback callback) {
        mOnLongTicketChangeCallback = callback;
    }

    /**
     * longTicket change callback
     */
    public interface OnLongTicketChangeCallback {
        void onChange(String authKey, String lToken);
    }
}
