/*
 * Drives a long-connection session through auth, login, periodic hello and logout, and reports
 * each outcome to a NetConnectListener. connect decides whether a cached ticket can be reused or
 * an HTTP auth is needed; a successful auth stores the decoded ticket in Sessions and then
 * triggers login. Login and hello replies share the same handling of server result codes: success,
 * result 1 (logout if logged in, then re-auth) and result 2 (reconnect to the IP list the reply
 * carries). A ConnRunTime instance records which phase the session is in, and several steps only
 * act once login has succeeded.
 */
package com.tencent.tme.biz.network;

import android.text.TextUtils;

import com.tencent.tme.biz.network.handler.MessageHandleUtil;
import com.tencent.tme.biz.network.handler.RequestUtil;
import com.tencent.tme.biz.network.https.AbsTMESHttpAuthHelper;
import com.tencent.tme.biz.network.https.AbsTMESHttpProxy;
import com.tencent.tme.biz.network.interfaces.IConnectControl;
import com.tencent.tme.biz.network.interfaces.NetConnectListener;
import com.tencent.tme.biz.network.interfaces.OnResponseListener;
import com.tencent.tme.biz.network.model.Sessions;
import com.tencent.tme.biz.network.proxy.LongConnectProxy;
import com.tencent.tme.biz.network.proxy.NetProxy;
import com.tencent.tme.biz.network.util.LiteTicketPref;
import com.tencent.tme.biz.network.util.NetNotifyEvent;
import com.tencent.tme.biz.network.util.PBUtils;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.base.BroadcastHandler;
import com.tencent.tme.net.encrypt.MinaNetworkEngine;
import com.tencent.tme.tools.Base64;
import com.tencent.tme.tools.HexStringUtil;
import com.tencent.tme.tools.NetUtils;
import com.tencent.tmes.net.util.AbsCommandDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IConnectControl. Its methods are called back from network and HTTP callbacks and
 * mutate shared fields without any locking.
 */
public class LiteDefaultConnectControl
        implements IConnectControl
{
    private static final String SUB_TAG = "[LongConnect]";
    private static final String TAG = "[TME_NET_LINK]LiteDefaultConnectControl";
    /**
     * Default hello interval. A positive helloTimeSpan in a successful hello reply replaces it,
     * and getHelloInterval returns that value.
     */
    private static final int HELLO_INTERVAL = 90000;
    private NetConnectListener mNetConnectListener;

    /**
     * Counts login attempts, starting at 1. Only the login failure callback increments it, and no
     * shown code resets it, so it grows across calls to connect.
     */
    private int mConnectCount = 1;

    /**
     * Volatile because hello replies write it in a callback while getHelloInterval can be read
     * from another thread.
     */
    public volatile int mHelloInterval = HELLO_INTERVAL;


    /**
     * Each proxy is paired with one long-lived Param. The request fields are overwritten before
     * every post, and callbacks read the reply from that Param's longConnectRsp.
     */
    private final LongConnectProxy mLoginProxy = new LongConnectProxy(AbsCommandDef.getInstance().getSubCmdLongConnLogin());
    private final LongConnectProxy.Param mLoginParam = new LongConnectProxy.Param();
    private final LongConnectProxy mLogoutProxy = new LongConnectProxy(AbsCommandDef.getInstance().getSubCmdLongConnLogout());
    private final LongConnectProxy.Param mLogoutParam = new LongConnectProxy.Param();
    private final LongConnectProxy mHelloProxy = new LongConnectProxy(AbsCommandDef.getInstance().getSubCmdLongConnHello());
    private final LongConnectProxy.Param mHelloParam = new LongConnectProxy.Param();
    private final NetBroadNotify mNetBroadNotify = new NetBroadNotify();

    /**
     * Zero means no measurement is running. The request methods set a start time only when the
     * field is zero, and the callbacks reset it, so nested retries keep the first start time.
     */
    private long mAuthStartTime = 0;
    private long mLoginStartTime = 0;

    /**
     * Phase tracker. isLoginSuccess on it gates the logout on ticket expiry and the reaction to
     * ticket changes.
     */
    private final ConnRunTime mConnRunTime = new ConnRunTime();

    /**
     * Null input yields an empty array instead of null, so the Param token fields are never null
     * after a request is prepared.
     */
    private byte[] copyArray(byte[] paramArrayOfByte)
    {
        if (paramArrayOfByte == null) {
            return new byte[0];
        }
        byte[] arrayOfByte = new byte[paramArrayOfByte.length];
        System.arraycopy(paramArrayOfByte, 0, arrayOfByte, 0, paramArrayOfByte.length);
        return arrayOfByte;
    }

    /**
     * Runs only when both strings are non-empty. authKey is Base64-decoded and lToken is encoded
     * as UTF-8 bytes into the shared Sessions, and the session is marked authorized. Any exception
     * from decoding or the listener is swallowed and printed.
     */
    private void handleAuthSuccess(String authKey, String lToken) {
        try {
            if (!TextUtils.isEmpty(authKey) && !TextUtils.isEmpty(lToken)) {
                Sessions.getInstance().authorized = true;
                Sessions.getInstance().authKey = Base64.decode(authKey, 0);
                Sessions.getInstance().tmeLToken = lToken.getBytes("utf-8");
                if (mConnRunTime != null) {
                    mConnRunTime.setAuthState();

                }
                String str = Configs.accountType;
                long timeSpend = 0;
                // When connect reuses a cached ticket it has just zeroed mAuthStartTime, so
                // onAuthSuccess then reports a time of 0.
                if (mAuthStartTime != 0) {
                    timeSpend = System.currentTimeMillis() - mAuthStartTime;
                }
                if (mNetConnectListener != null) {
                    mNetConnectListener.onAuthSuccess(str,timeSpend);
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Called only for a successful login reply. It sets the phase, marks Sessions connected,
     * notifies the listener and publishes the connLogin event.
     */
    private void handleLoginSuccess()
    {
        if (mConnRunTime != null) {
            mConnRunTime.setLoginState();
        }
        Sessions.getInstance().connected = true;
        String str = Configs.accountType;
        logInfo(TAG,"LoginProxy success--->Account_type:" + str + "登录成功");

        // mLoginStartTime is set in reqLoginProxyData before the request is posted and is zeroed
        // after this returns, so the span covers one login round trip.
        long timeSpend = System.currentTimeMillis() - mLoginStartTime;
        if (mNetConnectListener != null) {
            mNetConnectListener.onLoginSuccess(str,timeSpend);
        }
        NetNotifyEvent.publish("connLogin");
    }

    /**
     * Null or empty lists are ignored. Each integer is turned into an address string by
     * NetUtils.intToIp and the whole list is handed to MinaManager for a reconnect; any failure is
     * only logged.
     */
    private void handleServerFullLoad(List<Integer> connSvrIp)
    {
        if ((connSvrIp != null) && (connSvrIp.size() > 0)) {
            ArrayList<String> localArrayList = new ArrayList<>();
            try {
                Iterator<Integer> localIterator = connSvrIp.iterator();
                while (localIterator.hasNext()){
                    Integer ipInt = localIterator.next();
                    localArrayList.add(NetUtils.intToIp(ipInt).trim());
                    logInfo(TAG, "connSvrIp : " + NetUtils.intToIp(ipInt).trim());
                }
                MinaManager.getInstance().reConnectSocket(localArrayList);
            } catch (Exception localException) {
                logError(TAG, "满载重连失败 -->" + localException.getMessage());
            }
        }
    }

    /**
     * A logout is sent first only when login had succeeded, and a fresh auth always follows. When
     * that auth succeeds it chains into login again.
     */
    private void handleTicketExpired(){
        try {
            if (mConnRunTime != null && mConnRunTime.isLoginSuccess()) {
                reqLogoutProxyData();
            }
            reqAuthProxyData();
        } catch (Exception e) {
            logError(TAG,"票据过期时重新auth exception : " + e.getMessage());
        }
    }

    /**
     * A new auth is needed if either cached value is empty or the ticket age exceeds the saved
     * expiry. Example: expired 7200 with the last auth 10,800,000 ms ago gives 10800 s > 7200, so
     * it returns true.
     */
    private boolean isNeedAuth(String authKey, String tmesLToken) {
        long startTMEClick = LiteTicketPref.getTMESLastAuthTime();
        int expired = LiteTicketPref.getTMESExpired();

        boolean isExpired = false;
        // elapsed seconds since the last auth, kept as long so long gaps don't overflow
        if (expired < (System.currentTimeMillis() - startTMEClick) / 1000) {
            isExpired = true;
        }
        return TextUtils.isEmpty(authKey) || TextUtils.isEmpty(tmesLToken) || isExpired;
    }

    private void logError(String tag, String message) {
        TMELog.e(tag, SUB_TAG + message);
    }

    private void logInfo(String tag, String message) {
        TMELog.i(tag, SUB_TAG + message);
    }

    /**
     * Logs only lengths, never key bytes, and only when Configs.isDebug is set. printlnTicket runs
     * first and reports the stored ticket sizes.
     */
    private void printLoginInfo(byte[] defaultDecryptBytes, byte[] userKeyBytes)
    {
        printlnTicket("LoginProxy");
        if (Configs.isDebug){
            String defaultDecryptBytesHex = HexStringUtil.bytesToHexString(defaultDecryptBytes);
            String hexSize = String.valueOf(defaultDecryptBytesHex.length());
            String byteSize = String.valueOf(defaultDecryptBytes.length);
            logInfo(TAG, "defaultDecryptBytesHex hexSize:" + hexSize + ",byteSize:" + byteSize);

            String userKeyBytesHex = HexStringUtil.bytesToHexString(userKeyBytes);
            String userKeyHexSize = String.valueOf(userKeyBytesHex.length());
            String userKeyByteSize = String.valueOf(userKeyBytes.length);
            logInfo(TAG, "userKeyBytesHex hexSize:" + userKeyHexSize + ",byteSize:" + userKeyByteSize);
        };

    }

    /**
     * byteSize falls back to 0 for a null authKey. Exceptions from the hex helper are caught, so
     * debug logging cannot break the hello or login path.
     */
    private void printlnTicket(String from){
        try {
            byte[] decodeAuthKeyBytes = Sessions.getInstance().authKey;
            byte[] tmeLTokenBytes = Sessions.getInstance().tmeLToken;

            if (Configs.isDebug){

                String decodeAuthKeyHex = HexStringUtil.bytesToHexString(decodeAuthKeyBytes);
                int byteSize = 0;
                if (decodeAuthKeyBytes != null) {
                    byteSize = decodeAuthKeyBytes.length;
                }
                logInfo(TAG, from + " decodeAuthKeyHex hexSize:" + decodeAuthKeyHex.length() + ",byteSize:" + byteSize);

                String tmeLTokenHex = HexStringUtil.bytesToHexString(tmeLTokenBytes);
                logInfo(TAG, from + " tmeLToken hexSize:" + (tmeLTokenHex == null ? 0 : tmeLTokenHex.length()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Auth is an HTTP request. Its success callback is the only place, besides connect's
     * cached-ticket branch, that leads into reqLoginProxyData.
     */
    private void reqAuthProxyData() {
        logInfo(TAG, "start AuthProxy......");

        // A repeated auth while one is pending keeps the earlier start time, so the reported
        // duration spans the whole attempt.
        if (mAuthStartTime == 0) {
            mAuthStartTime = System.currentTimeMillis();
        }

        // Both callbacks reset mAuthStartTime, so the next auth starts a new measurement. Failures
        // are reported with listener code 1.
        AbsTMESHttpProxy.getTMESHttpAuthHelper().requestAuthProxy(new AbsTMESHttpAuthHelper.OnAuthCallback()
        {
            @Override
            public void onFailed(int errorCode) {
                mAuthStartTime = 0;

                logError(TAG, "AuthProxy认证失败-->" + errorCode);
                if (mNetConnectListener != null) {
                    mNetConnectListener.onFail(1, "AuthProxy failed errorCode:" + errorCode);
                }
            }

            @Override
            public void onSuccess(String accessToken, String refreshToken, int expireSec, String authKey, String lToken) {
                logInfo(TAG, "AuthProxy success pre token_expires:" + expireSec);
                // A reply that succeeds but lacks authKey or lToken is treated as a failure, and
                // login is not attempted.
                if ((TextUtils.isEmpty(authKey)) || (TextUtils.isEmpty(lToken)))
                {
                    logError(TAG, "AuthProxy--->failed");
                    if (mNetConnectListener != null) {
                        mNetConnectListener.onFail(1, "AuthProxy failed authKey or lToken null or result invalid");
                    }
                } else {
                    logInfo(TAG, "AuthProxy success is called");
                    handleAuthSuccess(authKey, lToken);

                    reqLoginProxyData();
                }
                // This runs after handleAuthSuccess has read the start time, so the reported spend
                // is measured before the reset.
                mAuthStartTime = 0;
            }
        });
    }

    /**
     * Shared by both hello entry points. The caller's callback learns of success, of a plain
     * server failure (given the result code) or of a missing reply (given -9). For result 1 and
     * result 2 the recovery paths run instead and the callback is not invoked.
     */
    private void reqHelloProxy(NetProxy.Callback callback) {
        mHelloParam.tmeLToken = copyArray(Sessions.getInstance().tmeLToken);
        mHelloParam.roomId = Configs.roomId;
        mHelloProxy.postReq(new NetProxy.Callback() {
            @Override
            public void onFail(int paramInt) {
                if (callback != null) {
                    callback.onFail(paramInt);
                }

            }

            @Override
            public void onSuc(int paramInt) {
                // The reply is read from the reused Param, filled in by the proxy before onSuc.
                if (mHelloParam.longConnectRsp != null) {
                    int result = mHelloParam.longConnectRsp.result;
                    if (PBUtils.isResultSuccess(result)) {
                        int helloTime = PBUtils.integerToValue(mHelloParam.longConnectRsp.helloTimeSpan);
                        if (helloTime > 0) {
                            logInfo(TAG, "helloProxy helloTime:" + helloTime);
                            // The interval is written and MinaManager.startConnHello is called
                            // only when the server value differs, so an unchanged value does not
                            // call it again.
                            if (mHelloInterval != helloTime) {
                                mHelloInterval = helloTime;
                                MinaManager.getInstance().startConnHello();
                            }
                        }
                        if (callback != null) {
                            callback.onSuc(paramInt);
                        }
                        return;
                    }
                    // Result 1 goes to handleTicketExpired, which logs out if logged in and then
                    // re-authenticates.
                    if (result == 1) {
                        logError(TAG, "HelloProxy failed ServerCode--->" + result + "票据认证过期");
                        handleTicketExpired();
                        return;

                    }
                    // Result 2 carries a list of server addresses; the connection is rebuilt
                    // against them.
                    if (result == 2) {
                        logError(TAG, "HelloProxy failed ServerCode--->" + result + "服务器满载，返回一批新的IP地址，重新建立长连接");
                        handleServerFullLoad(mHelloParam.longConnectRsp.connSvrIp);
                        return;
                    }
                    if (callback != null) {
                        callback.onFail(result);
                    }
                    return;
                } else if (callback != null) {
                    callback.onFail(-9);
                    return;
                }

            }
        }, mHelloParam);
    }

    /**
     * Preconditions, in order: the session token, the default key and the session authKey must be
     * present. A missing token or authKey clears the saved open id and reports listener code 3. A
     * missing default key only logs and returns.
     */
    private void reqLoginProxyData() {
        logInfo(TAG, "start LoginProxy...  [roomId]:" + Configs.roomId);
        if (Sessions.getInstance().tmeLToken == null) {
            LiteTicketPref.saveGameOpenId("");
            sendLoginFailedCallback("登录失败lToken为null");
            return;
        }
        if (Sessions.getInstance().getDefaultDecryptKey() == null) {
            logError(TAG, "登录失败defaultDecryptBytes为null");
            return;
        }
        byte[] defaultDecryptBytes = Sessions.getInstance().getDefaultDecryptKey();
        if (Sessions.getInstance().authKey == null) {
            LiteTicketPref.saveGameOpenId("");
            sendLoginFailedCallback("登录失败authKeyBytes为null");
            return;
        }
        // The authKey is decrypted with the default key to obtain the per-user key. A copy is
        // passed, so the Sessions array itself is not handed to decrypt.
        byte[] copy = copyArray(Sessions.getInstance().authKey);
        byte[] userKeyBytes = MinaNetworkEngine.shareEngine().decrypt(defaultDecryptBytes, copy);
        if (userKeyBytes == null) {
            LiteTicketPref.saveGameOpenId("");
            sendLoginFailedCallback("登录失败userkeyBytes为null");
            return;
        }

        // The decrypted user key is stored in the shared Sessions before the login request is
        // sent.
        Sessions.getInstance().decryptKey = userKeyBytes;
        logInfo(TAG, "LoginProxy begin");
        if (mLoginStartTime == 0) {
            mLoginStartTime = System.currentTimeMillis();
        }

        printLoginInfo(defaultDecryptBytes,userKeyBytes);

        mLoginParam.roomId = Configs.roomId;
        mLoginParam.tmeLToken = copyArray(Sessions.getInstance().tmeLToken);
        mLoginProxy.postReq(new NetProxy.Callback()
        {
            // Retry policy traced by count. After the first failure the count is 2 and connect
            // runs again without notifying the listener. At 3 the listener gets code 3. At 4 the
            // saved open id is also cleared if the network is available, so a later connect must
            // auth again.
            @Override
            public void onFail(int errorCode) {
                logError(TAG, "LoginProxy请求失败LocalCode-->" + errorCode);
                mLoginStartTime = 0;


                mConnectCount += 1;
                if (mConnectCount == 4) {
                    if (NetUtils.isNetworkAvailable(Configs.context)) {
                        logInfo(TAG, "清理用户登录态");
                        LiteTicketPref.saveGameOpenId("");
                    }
                }
                if (mConnectCount == 2) {
                    connect();
                }

                // Every failure after the first automatic retry is reported to the listener.
                if ((mConnectCount > 2) &&
                        (mNetConnectListener != null)) {
                    mNetConnectListener.onFail(3, "登录失败LocalCode:" + errorCode);
                }
            }

            @Override
            public void onSuc(int paramInt)
            {
                int i;
                // A missing reply reports code 3 and returns before mLoginStartTime is zeroed.
                if (mLoginParam.longConnectRsp == null) {
                    logInfo(TAG, "LoginProxy loginRsp-->NULL");
                    if (mNetConnectListener != null)
                        mNetConnectListener.onFail(3, "登录失败loginRsp为null");
                    return;
                }
                logInfo(TAG, "LoginProxy loginRsp-->" + mLoginParam.longConnectRsp);
                // A non-zero paramInt is a local transport code; only zero means the server result
                // in the reply can be read.
                if (paramInt == 0) {
                    i = mLoginParam.longConnectRsp.result;
                    if (PBUtils.isResultSuccess(i))
                    {
                        logInfo(TAG, "LoginProxy  success");
                        handleLoginSuccess();
                    }
                     else
                        if (i == 1){
                            logError(TAG, "LoginProxy failed ServerCode--->" + i + "票据认证过期");
                            handleTicketExpired();
                    } else if (i == 2)  {
                            logError(TAG, "LoginProxy failed ServerCode--->" + i + "服务器满载，返回一批新的IP地址，重新建立长连接");
                            handleServerFullLoad(mLoginParam.longConnectRsp.connSvrIp);
                    }
                    else {
                        logError(TAG, "LoginProxy--->登录失败serverCode:" + i);
                        if (mNetConnectListener != null) {
                            mNetConnectListener.onFail(3, "登录失败Server result:" + i);
                        }
                    }
                } else {
                    if (mNetConnectListener != null) {
                        mNetConnectListener.onFail(3, "登录失败LocalCode:" + paramInt);
                    }
                }
                // Reached on every path except the missing-reply return, ending the login timing.
                mLoginStartTime = 0;
            }
        }, mLoginParam);
    }

    /**
     * Logs the message and forwards it with listener code 3, the code used for all login failures.
     */
    private void sendLoginFailedCallback(String msg) {
        logError(TAG, msg);

        if (mNetConnectListener != null)
            mNetConnectListener.onFail(3, msg);
    }


    /**
     * Clears the saved open id, then runs connect. connect compares Configs.openid with that saved
     * id to choose between the cached ticket and a new auth.
     */
    @Override
    public void clearAccountConnect() {
        LiteTicketPref.saveGameOpenId("");
        connect();
    }

    @Override
    public void connect() {
        try {
            if (mConnRunTime != null) {
                mConnRunTime.setConnectState();
            }

            // Registered again on each connect. A ticket change is acted on only when login has
            // succeeded: it logs out, stores the new ticket and logs in again, in that order.
            AbsTMESHttpProxy.getTMESHttpAuthHelper().setLongAuthChange(new AbsTMESHttpAuthHelper.OnLongTicketChangeCallback()
            {
                @Override
                public void onChange(String authKey, String lToken) {

                    if (mConnRunTime != null && mConnRunTime.isLoginSuccess()) {
                        logInfo(TAG, "onAuthChange is called ...");
                        reqLogoutProxyData();
                        handleAuthSuccess(authKey, lToken);
                        reqLoginProxyData();
                    }
                }
            });
            // A matching saved open id allows reuse of the cached ticket. Both timers are zeroed
            // first so stale start times do not skew the reports.
            if (Configs.openid.equals(LiteTicketPref.getGameOpenId())) {
                mAuthStartTime = 0;
                mLoginStartTime = 0;
                String authKey = LiteTicketPref.getAuthKey();
                String tmesLToken = LiteTicketPref.getTMESLToken();
                // isNeedAuth decides between a new auth and direct login with the cached authKey
                // and token.
                if (isNeedAuth(authKey, tmesLToken))
                    reqAuthProxyData();
                else {
                    handleAuthSuccess(authKey, tmesLToken);
                    reqLoginProxyData();
                }
            } else {
                // Any other open id always goes through a fresh auth.
                logInfo(TAG,"connect openid diff cause reqAuthProxy");
                reqAuthProxyData();
            }


        } catch (Exception e) {
            logError(TAG," connect : " + e.getMessage());
        }

    }

    /**
     * Frame building is delegated to RequestUtil, unchanged.
     */
    @Override
    public byte[] createRequest(int reqType, int subType, int cmdType, byte[] command) {
        return RequestUtil.getRequest(reqType, subType, cmdType, command);
    }

    @Override
    public BroadcastHandler getBroadcastHandler() {
        return mNetBroadNotify;
    }

    @Override
    public long getHelloInterval() {
        return mHelloInterval;
    }

    @Override
    public void handleReceiveMessage(Object paramObject, OnResponseListener listener) {
        MessageHandleUtil.handleReceiveMessage(paramObject,listener);
    }

    /**
     * True only for the long-connection login and logout subcommands, and false for hello and
     * every other command.
     */
    @Override
    public boolean preConnRequest(int cmd, int subcmd) {
        return (cmd == AbsCommandDef.getInstance().getCmdLongConn()) && (subcmd == AbsCommandDef.getInstance().getSubCmdLongConnLogin()) || (cmd == AbsCommandDef.getInstance().getCmdLongConn()) && (subcmd == AbsCommandDef.getInstance().getSubCmdLongConnLogout());
    }

    /**
     * Only marks ConnRunTime disconnected; no logout is sent and Sessions is not cleared.
     */
    @Override
    public void release()
    {
        if (mConnRunTime != null)
            mConnRunTime.setDisconnect();
    }

    /**
     * Listener-facing hello. On success it records the hello phase and reports onHelloSuccess.
     * Plain failures are reported with listener code 2, while result 1 and result 2 trigger
     * recovery without reaching these callbacks.
     */
    @Override
    public void reqHelloProxyData()
    {
        logInfo(TAG, "start HelloProxy...[roomId]: " + Configs.roomId);
        printlnTicket("HelloProxy");
        reqHelloProxy(new NetProxy.Callback()
        {
            @Override
            public void onFail(int paramInt)
            {
                logError(TAG, "HelloProxy onFail:" + paramInt);
                if (mNetConnectListener != null)
                    mNetConnectListener.onFail(2, "HelloProxy failed errorCode:" + paramInt);
            }

            @Override
            public void onSuc(int paramInt)
            {
                if (mConnRunTime != null) {
                    mConnRunTime.setHelloState();
                }
                if (mNetConnectListener != null)
                    mNetConnectListener.onHelloSuccess(Configs.accountType);
                logInfo(TAG, "HelloProxy success mHelloInterval: " + mHelloInterval);
            }
        });
    }


    /**
     * Marks the pre-logout phase before sending, and moves to the logout phase only when the
     * server answers. A failed logout is logged but not reported to the listener.
     */
    @Override
    public void reqLogoutProxyData() {
        logInfo(TAG, "start LogoutProxy... ");
        if (mConnRunTime != null) {
            mConnRunTime.setPreLogout();
        }
        mLogoutParam.tmeLToken = copyArray(Sessions.getInstance().tmeLToken);
        mLogoutParam.roomId = Configs.roomId;
        // Uses postReqWithOutRepeat, unlike login and hello, which use postReq.
        mLogoutProxy.postReqWithOutRepeat(new NetProxy.Callback()
        {
            @Override
            public void onFail(int paramInt)
            {
                logInfo(TAG, "LogoutProxy failed errorCode:" + paramInt);
            }

            @Override
            public void onSuc(int paramInt)
            {
                if (mConnRunTime != null) {
                    mConnRunTime.setLogout();
                }
                logInfo(TAG, "LogoutProxy success code:" + paramInt);
            }
        }
                , mLogoutParam);
    }

    @Override
    public void setNetConnectListener(NetConnectListener netConnectListener) {
        mNetConnectListener = netConnectListener;
    }

    /**
     * Only the logout subcommand of the long-connection command returns true.
     */
    @Override
    public boolean timeoutIgnoreRequest(int cmd, int subcmd) {
        return (cmd == AbsCommandDef.getInstance().getCmdLongConn()) && (subcmd == AbsCommandDef.getInstance().getSubCmdLongConnLogout());
    }

    /**
     * connectId 0 takes the listener-reporting path. Any other id sends the same hello but reports
     * only to the given callback, without updating ConnRunTime or the listener.
     */
    @Override
    public void reqHelloProxyData(int connectId, NetProxy.Callback callback)
    {
        if (connectId == 0)
        {
            reqHelloProxyData();
            return;
        }

        reqHelloProxy(callback);
    }
}
