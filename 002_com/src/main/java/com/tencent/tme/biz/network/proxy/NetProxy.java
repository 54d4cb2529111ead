/*
 * Base for request proxies that send one command over the shared Mina connection and report
 * through a Callback. postReq builds a Request from Param with convertParamToPbReqBuf and
 * registers an anonymous MinaMessageHandler through MinaManager.sendRequest. On a successful
 * reply, parsePbRspBuf fills that same Param before onSuc is called. A first timeout on a usable
 * network is resent once; a second one fails with -2 and may reconnect the socket, at most once
 * per 5 seconds per proxy object. Subclasses supply the command, the subcommand, the request
 * building and the response parsing.
 */
package com.tencent.tme.biz.network.proxy;

import android.content.Context;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.MinaConnectControl;
import com.tencent.tme.biz.network.MinaManager;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.base.Message;
import com.tencent.tme.net.base.Request;
import com.tencent.tme.net.encrypt.MinaMessageHandler;
import com.tencent.tme.tools.NetUtils;

/**
 * 网络请求代理基类
 * @param <Param> 请求参数，同时用于接收返回数据。
 */
public abstract class NetProxy<Param> {
    private static final int MIN_RECONNECT_INTERVAL = 5000; // 重连最短间隔时间（毫秒）
    /**
     * This is an instance field, so each proxy object limits its own reconnects. A value of 0
     * means no reconnect has been requested yet.
     */
    private long lastReconnectTime = 0; // 最近一次重连请求的时间

    public void postReq(final Callback callback,final Param param) {
        postReq(callback, param, 0);
    }

    /**
     * Because the request starts marked as a retry, its first timeout fails with -2 instead of
     * being sent again.
     */
    public void postReqWithOutRepeat(final Callback callback,final Param param){
        // retryFlag 传值非零数代表重试属于重试请求
        postReq(callback, param,1);
    }

    /**
     * 发送请求，超时时按 retryFlag 决定是否重试
     * @param callback
     * @param param
     * @param retryFlag
     */
    public void postReq(final Callback callback,final Param param, final int retryFlag) {
        TMELog.i(TAG, String.format("postReq index = %s ; getCmd = %s ; getSubcmd = %s",
                retryFlag,
                getCmd(),
                getSubcmd()
        ));
        try {
            MinaMessageHandler handler  = new MinaMessageHandler() {
                @Override
                public boolean match(int cmd, int subCmd, int seq) {
                    return false;
                }

                @Override
                public void onTimeout(Request requestResponse) {
                    // A null request skips the ignore check and goes straight on to the network
                    // and retry handling.
                    if(requestResponse != null){
                        int command = requestResponse.command;
                        int subcmd = requestResponse.subcmd;
                        TMELog.e(TAG, "onTimeout.....cmd=" + requestResponse.command+" subcmd="+requestResponse.subcmd +" seq="+requestResponse.sequenceNumber);
                        // 命令超时是否能忽略
                        if(MinaConnectControl.getInstance().timeoutIgnoreRequest(command,subcmd)){
                            return;
                        }
                    }else{
                        TMELog.e(TAG, "onTimeout.....request is null.");
                    }

                    // Without a Context the network state can't be checked, so the timeout ends
                    // here and no callback is made.
                    Context context = Configs.context;
                    if(context == null){
                        return;
                    }
                    boolean networkAvailable =NetUtils.isNetworkAvailable(context);
                    // 并且网络可用
                    if(networkAvailable){
                        // 第一次超时，进行重试
                        if(retryFlag == 0){
                            // The retry reuses the same callback and param but builds a fresh
                            // request with retryFlag 1, so its own timeout falls into the else
                            // branch.
                            postReq(callback,param,1);
                        }
                        else {
                            // 二次失败，返回失败并尝试重连
                            callback.onFail(-2);
                            // 判断是否可以尝试重连
                            long interval = System.currentTimeMillis() - lastReconnectTime;
                            // Example: a second failure 3000 ms after the last reconnect gives an
                            // interval of 3000, which is not above 5000, so no reconnect happens.
                            // At 6000 ms it reconnects and resets the timer. onFail(-2) is
                            // reported in both cases.
                            if (lastReconnectTime == 0 || interval > MIN_RECONNECT_INTERVAL) {
                                TMELog.e(TAG, "reConnectSocket.....");
                                lastReconnectTime = System.currentTimeMillis();
                                MinaManager.getInstance().reConnectSocket(null);
                            }
                        }
                    }
                    else {
                        // The network is unavailable when the timeout fires, so the request fails
                        // with -3 whatever retryFlag is and is never resent.
                        callback.onFail(-3);
                    }


                }

                @Override
                public void onOtherError(int errorCode) {
                    TMELog.i(TAG,"onOtherError--网络访问返回错误码--"+errorCode);
                    // The error code from the connection layer is passed to onFail unchanged.
                    callback.onFail(errorCode);
                }

                @Override
                public void onMessage(Request requestResponse,Message msg) {
                    // A null message produces no callback.
                    if (msg != null){
                        // Result 0 gives onSuc(0), or -1 if parsing threw. Any other result gives
                        // -1, and the server code is only logged.
                        if(msg.result == 0){

                            TMELog.e(TAG, "onMessage getCmd() = " + getCmd() + " getSubcmd() = " + getSubcmd() + " msg.sequenceNumber = " + msg.sequenceNumber);
                            try{
                                parsePbRspBuf(msg,param);
                            }catch(Exception e){
                                e.printStackTrace();
                                callback.onFail(-1);
                                return;
                            }
                            // 网络请求成功的情况
                            callback.onSuc(0);
                        }else {
                            callback.onFail(-1);
                            TMELog.i(TAG,"NetProxy--网络访问返回错误码--"+msg.result);
                        }
                    }
                }
            };

            // convertParamToPbReqBuf runs before the send, so if it throws, the outer catch
            // reports onFail(-1). Only the local codes -3, -4 and -5 are reported here; any other
            // code leaves the result to the handler's callbacks.
            int localCode = MinaManager.getInstance().sendRequest(getCmd(),getSubcmd(), convertParamToPbReqBuf(param).payload,
                    handler);
            if(localCode == -3 || localCode == -5 || localCode == -4) {
                TMELog.e(TAG, "netproxy error LocalCode = " + localCode);
                callback.onFail(localCode);
            }
        } catch (Exception e) {
            // Exceptions while building or sending are logged and reported as a failure.
            TMELog.e(TAG,"NetProxy-postReq-网络访问失败-"+e.getMessage());
            callback.onFail(-1);
        }

    }

    protected abstract int getCmd();

    protected abstract int getSubcmd();

    /**
     * Only the returned Request's payload is sent. The command and subcommand come from getCmd and
     * getSubcmd.
     */
    protected abstract Request convertParamToPbReqBuf(Param param);

    /**
     * Called only when msg.result is 0. Its return value is ignored, and an exception it throws
     * becomes onFail(-1).
     */
    protected abstract int parsePbRspBuf(Message msg, Param param);

    private static final String TAG = "NetProxy[TME_NET_LINK]";

    /**
     * onSuc is always given 0. onFail gets -1, -2, -3, a local send code of -3, -4 or -5, or a
     * code passed through from onOtherError.
     */
    public interface Callback{
        /**
         * 请求返回成功(网络层)回调
         */
        void onSuc(int errorCode);
        /**
         * 请求返回失败(网络层)回调
         */
        void onFail(int errorCode);
    }

}
