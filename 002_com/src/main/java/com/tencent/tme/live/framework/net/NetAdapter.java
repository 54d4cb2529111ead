/*
 * Facade over the network layer. It initialises and releases the HTTP auth manager and the Mina
 * long connection, and forwards foreground, background, room enter, exit and hello calls to their
 * managers. Its static helpers build request paths for TMESHttpProxy and TMESReportProxy.
 * initMinaConnect wires the long connection's notify listener to ConnNotifyRepos, so every
 * broadcast passes through that singleton, and its connect listener reports start-up tracking
 * steps. Instances come from a lazily created, double-checked singleton.
 */
package com.tencent.tme.live.framework.net;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.MinaManager;
import com.tencent.tme.biz.network.MinaMonitorConfig;
import com.tencent.tme.biz.network.RoomConnectControl;
import com.tencent.tme.biz.network.interfaces.NetConnectListener;
import com.tencent.tme.biz.network.interfaces.NetNotifyListener;
import com.tencent.tme.biz.network.model.Sessions;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.net.bean.ExpressMsgBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 具体调用
 */

public class NetAdapter {
    private static final String TAG = "NetAdapter";

    /**
     * Runs the same steps as releaseShortChain and releaseLongChain but without try/catch, so an
     * exception in one step skips the steps after it.
     */
    public void release() {
        // 释放Http管理器
        TMESHttpManager.getInstance().release();

        // 释放Mina连接
        RoomConnectControl.getInstance().stopHello();
        MinaManager.getInstance().unInit();
        // 重置session
        Sessions.getInstance().connected = false;
    }

    public void releaseShortChain() {
        try {
            TMESHttpManager.getInstance().release();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther TMESHttpManager error : " + e.getMessage());
        }
    }

    /**
     * Each step has its own try/catch, so a failure in stopping hello or unInit still lets the
     * session be marked disconnected.
     */
    public void releaseLongChain() {
        try {
            RoomConnectControl.getInstance().stopHello();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther RoomConnectControl error : " + e.getMessage());
        }
        try {
            MinaManager.getInstance().unInit();
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther MinaManager error : " + e.getMessage());
        }
        try {
            Sessions.getInstance().connected = false;
        } catch (Exception e) {
            TMELog.e(TAG, "releaseOther Sessions error : " + e.getMessage());
        }

    }

    public void onForeground() {
        MinaManager.getInstance().onForeground();
    }

    public void onBackground() {
        MinaManager.getInstance().onBackground();
    }

    public boolean hasLoginSuccess() {
        return MinaManager.getInstance().hasLoginSuccess();
    }

    public void initHttpManager() {
        // 初始化Http管理器
        TMESHttpManager.getInstance().init();
    }

    public void initMinaConnect() {
        TMELog.i("initMinaConnect:" + Configs.getString());

        // Monitor settings come from the SDK global config and are passed to MinaManager with both
        // listeners.
        MinaMonitorConfig minaMonitorInfo = Globals.getGlobalConfigSafe().getSDKConfigs().minaMonitorInfo;

        MinaManager.getInstance().init(
                new NetNotifyListener() {
                    @Override
                    public void handleNetNotify(ExpressMsgBean msg) {
                        // Every long-connection broadcast is forwarded to the ConnNotifyRepos
                        // singleton, which creates its dispatch thread on first use.
                        ConnNotifyRepos.getInstance().handleNetNotify(msg);
                    }

                    @Override
                    public void release() {
                        // Releasing through this listener clears the ConnNotifyRepos singleton, so
                        // a later broadcast builds a new one.
                        ConnNotifyRepos.getInstance().release();
                    }
                },
                new NetConnectListener() {

                    // Connection start time from the latest onConnSuccess, and the start time
                    // whose login has already been reported.
                    long startConnectTime = 0;
                    long startConnectTimeToLogin = 0;

                    @Override
                    public void onHelloSuccess(String info) {

                    }

                    @Override
                    public void onConnSuccess(long startConnectTime, long dataLen) {
                        this.startConnectTime = startConnectTime;
                        // Reports tracking step 4 with the payload length; onAuthSuccess reports
                        // step 5 and onLoginSuccess step 6.
                        ReportBiz.reportStartTrack(4, dataLen);
                    }

                    @Override
                    public void onAuthSuccess(String levelInfo, long dataLen) {
                        ReportBiz.reportStartTrack(5, dataLen);
                    }

                    @Override
                    public void onLoginSuccess(String reason, long dataLen) {
                        TMELog.d(TAG, "[TME_NET_LINK]" + "长连接登录成功");
                        // Step 6 is reported once per connection start. Example: connect at T,
                        // login reports now minus T and stores T, so a second login with the same
                        // T is not reported until a new connection sets a new T.
                        if (this.startConnectTime > 0 && this.startConnectTime != this.startConnectTimeToLogin) {
                            ReportBiz.reportStartTrack(6, dataLen, System.currentTimeMillis() - this.startConnectTime);
                            this.startConnectTimeToLogin = this.startConnectTime;
                        }
                    }

                    @Override
                    public void onFail(int reason, String debugInfo) {
                        TMELog.i(TAG, "[TME_NET_LINK]" + "长连接登录失败！");
                    }
                },
                minaMonitorInfo
        );
    }

    /**
     * 进入房间
     */
    public void connEnterRoom(String roomId) {
        RoomConnectControl.getInstance().enterRoom(roomId);
    }

    /**
     * 离开房间
     */
    public void connExitRoom() {
        RoomConnectControl.getInstance().exitRoom();
    }

    /**
     * 请求Hello判断连接可用
     */
    public void connHelloRoom() {
        RoomConnectControl.getInstance().reqHello();
    }

    /**
     * 无鉴权异步请求
     *
     * @param svrName
     * @param funcName
     * @param json
     * @param callback
     */
    public static void postJsonWithoutAuth(String svrName, String funcName, JSONObject json, HttpProxyCallback callback) {
        // Joins service and function with a slash, e.g. "core" and "getTVToken" give
        // "core/getTVToken".
        String url = String.format("%s/%s", svrName, funcName);
        TMESHttpProxy.postJsonWithoutAuth(url, json, callback);
    }

    /**
     * 异步请求
     *
     * @param svrName
     * @param funcName
     * @param json
     * @param callback
     */
    public static void postJson(String svrName, String funcName, JSONObject json, HttpProxyCallback callback) {
        String url = String.format("%s/%s", svrName, funcName);
        TMESHttpProxy.postJson(url, json, callback);
    }

    /**
     * 异步请求
     *
     * @param svrName
     * @param json
     * @param callback
     */
    public static void postJson(String svrName, JSONObject json, HttpProxyCallback callback) {
        // The given name is used as the whole request path, with no function part appended.
        TMESHttpProxy.postJson(svrName, json, callback);
    }

    /**
     * 异步请求
     *
     * @param svrName
     * @param json
     * @param callback
     */
    public static void postJsonWithoutAuth(String svrName, JSONObject json, HttpProxyCallback callback) {
        TMESHttpProxy.postJsonWithoutAuth(svrName, json, callback);
    }

    /**
     * 异步请求
     *
     * @param svrName
     * @param json
     * @param callback
     */
    public static void report(String svrName, JSONArray json, HttpProxyCallback callback) {
        // Sends a JSON array through the report proxy rather than the HTTP proxy used by the
        // postJson helpers.
        TMESReportProxy.postJson(svrName, json, callback);
    }

    private static volatile NetAdapter mInstance = null;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static NetAdapter getInstance() {
        if (mInstance == null) {
            synchronized (NetAdapter.class) {
                if (mInstance == null) {
                    mInstance = new NetAdapter();
                }
            }
        }
        return mInstance;
    }
}
