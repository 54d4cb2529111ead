/*
 * Keeps one shared long-connection client. init builds a main-looper Handler, registers a
 * connectivity receiver, creates the hello timer and opens a socket through a MinaThread. The
 * thread's response, connect-type and broadcast notices come back through onResponseListener and
 * are handled on the main thread. sendRequest stamps each outgoing request with an incrementing
 * seq, and response handlers sit in a map keyed by command, subCmd and seq until a reply arrives
 * or the ten-second sweep finds them older than the request timeout. Login results from
 * MinaConnectControl decide which requests may be sent, and connection results feed the life
 * monitor; unInit asks for logout and tears everything down 50 ms later, singleton included.
 */
package com.tencent.tme.biz.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tme.biz.network.handler.MinaWrapHandler;
import com.tencent.tme.biz.network.interfaces.NetConnectListener;
import com.tencent.tme.biz.network.interfaces.NetNotifyListener;
import com.tencent.tme.biz.network.interfaces.OnResponseListener;
import com.tencent.tme.biz.network.interfaces.SocketConnectListener;
import com.tencent.tme.biz.network.model.BroadcastNotice;
import com.tencent.tme.biz.network.model.ConnectTypeNotice;
import com.tencent.tme.biz.network.model.RspNotice;
import com.tencent.tme.biz.network.model.Sessions;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.base.BroadcastHandler;
import com.tencent.tme.net.base.Request;
import com.tencent.tme.net.encrypt.MinaMessageHandler;
import com.tencent.tme.net.encrypt.MinaNetworkEngine;
import com.tencent.tme.tools.NetUtils;
import com.tencent.tme.tools.SimpleTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton reached through getInstance; release clears the static instance, so the next
 * getInstance builds a fresh manager that needs init again.
 */
public class MinaManager {
    private static final String TAG = "[TME_NET_LINK]MinaManager";
    /**
     * Period of the response-handler sweep in milliseconds; connectSocket schedules the first run
     * and checkTimeOutRunnable reschedules itself after each one.
     */
    private static final int TIMEOUT_INTERVAL = 10 * 1000;
    /**
     * Window in milliseconds within which a connectivity broadcast carrying the same network state
     * as the previous one is treated as a repeat.
     */
    private static final int BROADCAST_INTERVAL = 1000;
    private static final String SUB_TAG = "[LongConnect-Engine]";
    private static MinaManager mMinaManager;
    /**
     * Incremented by sendRequest just before each allowed send, so the first request gets seq 1;
     * the increment runs under the instance lock that sendRequest holds.
     */
    private volatile int seq = 0;
    /**
     * Replaced whole by createSocketThread on every connect or reconnect and read by sendRequest,
     * both under the instance lock.
     */
    private MinaThread minaThread;
    /**
     * Pending response handlers keyed by getMessageHandlerKey; entries leave on a matching
     * response, on the timeout sweep, on a fresh connect success, or on release.
     */
    private final ConcurrentHashMap<String, MinaWrapHandler> mMessageHandlerHashMap =
            new ConcurrentHashMap<>();
    /**
     * May be created as a plain list by addBroadcastHandler before init; init rewraps it as a
     * synchronized list and release nulls it.
     */
    private List<BroadcastHandler> mBroadcastHandlers;
    /**
     * Created by init and nulled by release; every post checks it first, so notices that arrive
     * after release are dropped rather than posted.
     */
    private Handler handler;
    /**
     * Makes a second init a no-op and makes sendRequest return -6 until init has run.
     */
    private boolean hasInit = false;
    private volatile boolean isLoginSuccess = false; // 是否登录成功
    private SimpleTimer mHelloProxyTimer;
    private SocketConnectListener mSocketSuccessListener;
    private MinaLifeMonitor mLifeMonitor;
    private MinaMonitorConfig mMinaMonitorConfig;

    /**
     * Invoked from the socket thread; each callback only hops onto the main thread through
     * handler, so all notice handling happens there.
     */
    private final OnResponseListener onResponseListener = new OnResponseListener() {

        @Override
        public void onResponse(final RspNotice rspNotice) {
            // The debug line is built only when debug logging is on; with a null notice or null
            // msg the format stays an empty string.
            if (Configs.isDebug) {
                String format = "";
                if (rspNotice != null && rspNotice.msg != null) {
                    int command = rspNotice.msg.command;
                    int subCmd = rspNotice.msg.subcmd;
                    int sequenceNumber = rspNotice.msg.sequenceNumber;
                    int type = rspNotice.type;
                    format =
                            String.format("command:%d subCmd:%d seq:%d type:%d", command, subCmd, sequenceNumber,
                                    type);
                }
                TMELog.d(TAG, SUB_TAG + "mRspNotice onResponse : " + format);
            }
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        handleRspNotice(rspNotice);
                    }
                });
            }
        }

        @Override
        public void onConnectType(final ConnectTypeNotice connectTypeNotice) {
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        handleConnectTypeNotice(connectTypeNotice);
                    }
                });
            }
        }

        @Override
        public void onBroadcast(final BroadcastNotice broadcastNotice) {
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        handleBroadcastNotice(broadcastNotice);
                    }
                });
            }
        }
    };

    /**
     * 上次广播的时间
     */
    private long lastBroadCastTime = System.currentTimeMillis();

    /**
     * 上次广播网络类型
     */
    private int lastBroadCastNetState = -1;

    /**
     * 网络变化的广播监听
     */
    private final BroadcastReceiver mNetStateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                // 网络状态变化的广播
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    int netState = NetUtils.netWorkStatus(context);
                    TMELog.i(TAG, "mNetStateChangeReceiver---" + netState);
                    // Both previous values are read before being overwritten, so the checks below
                    // compare against the broadcast before this one; the time is updated even for
                    // repeats, so a steady run of duplicates keeps moving the window forward.
                    long beforeTime = lastBroadCastTime;// 上次广播时间
                    int beforeState = lastBroadCastNetState;// 上次广播网络类型
                    lastBroadCastNetState = netState;
                    lastBroadCastTime = System.currentTimeMillis();
                    // 1.广播重复,且间隔1s以内
                    if (beforeState == netState && System.currentTimeMillis() - beforeTime < BROADCAST_INTERVAL) {
                        TMELog.i(TAG, "重复的广播" + "  state = " + netState);
                    } else {
                        TMELog.i(TAG, "normal广播" + "  state = " + netState);
                        // 2.网络可用,且距上次广播时间超过3s
                        if ((netState == 1 || netState == 2)
                                && System.currentTimeMillis() - beforeTime > 3 * 1000) {
                            // Rebuilds the socket thread with no address list, releasing the
                            // current thread first; the hello timer and timeout sweep are left as
                            // they are.
                            reConnectSocket(null); // 发起重新连接
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the state is logged and swallowed, so the receiver
                // never throws back to the system.
                TMELog.e(TAG, "handle broadcast exception " + e.getMessage());
            }
        }
    };
    /**
     * Run by the hello timer on each tick; it only asks MinaConnectControl to send a hello
     * request.
     */
    private final Runnable helloRunnable = new Runnable() {

        @Override
        public void run() {
            if (Configs.isDebug || Configs.isWhite) {
                TMELog.d(TAG, "helloProxy run helloTime:" + MinaConnectControl.getInstance().getHelloInterval());
            }
            MinaConnectControl.getInstance().reqHelloProxyData();
        }
    };
    /**
     * Sweeps stale handlers and reposts itself every TIMEOUT_INTERVAL while handler exists; if
     * anything inside the try throws, the repost is skipped and the chain of sweeps ends.
     */
    private final Runnable checkTimeOutRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                checkTimeOut();
                if (handler != null) {
                    handler.postDelayed(this, TIMEOUT_INTERVAL);
                }
            } catch (Exception e) {
                TMELog.e(TAG, "checkTimeOutRunnable error : " + e.getMessage());
            }
        }
    };

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized MinaManager getInstance() {
        if (mMinaManager == null) {
            mMinaManager = new MinaManager();
        }
        return mMinaManager;
    }

    /**
     * Only the first call does anything. The receiver baseline (time and state) is recorded before
     * registering, so the first broadcast is compared with the state at init. connect runs last
     * because connectSocket schedules on handler and resets the hello timer, both of which must
     * exist by then.
     */
    public void init(NetNotifyListener netListener, NetConnectListener connectListener,
                     MinaMonitorConfig monitorConfig) {
        TMELog.i(TAG, "MinaManager init : " + hasInit);
        if (hasInit) {
            return;
        }

        hasInit = true;
        mMinaMonitorConfig = monitorConfig;
        // Starts the life monitor now, using the config stored on the line above.
        mLifeMonitor = getLifeMonitor();

        MinaNetworkEngine.init();
        Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        mMessageHandlerHashMap.clear();
        // Replaces any list made by addBroadcastHandler before init, keeping the handlers added
        // earlier.
        mBroadcastHandlers = Collections.synchronizedList(mBroadcastHandlers == null
                ? new ArrayList<BroadcastHandler>() : new ArrayList<BroadcastHandler>(mBroadcastHandlers));
        // 注册网络变化的监听
        IntentFilter mWifiFilter = new IntentFilter();
        mWifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        lastBroadCastTime = System.currentTimeMillis();
        lastBroadCastNetState = NetUtils.netWorkStatus(Configs.context);
        try {
            // With no context the receiver is never registered, so network changes never trigger
            // reconnects.
            if (Configs.context != null) {
                Configs.context.registerReceiver(mNetStateChangeReceiver, mWifiFilter);
            }
        } catch (Exception e) {
            TMELog.e(TAG, "registerReceiver error : " + e.getMessage());
        }
        // The timer is built with the hello interval known at this moment; startConnHello, called
        // from connectSocket, resets it to the current interval.
        mHelloProxyTimer = new SimpleTimer(MinaConnectControl.getInstance().getHelloInterval(), helloRunnable);

        MinaConnectControl.getInstance().getBroadcastHandler().setNetNotifyListener(netListener);
        connect(connectListener);
    }

    /**
     * Tears down in order: monitor, login flag and sessions, hello timer, timeout sweep, socket
     * thread, handler map and listeners, then the control and engine singletons. Nulling handler
     * before the socket thread goes means notices still arriving from that thread are dropped
     * instead of posted.
     */
    private void release() {
        TMELog.i(TAG, "MinaManager release : " + hasInit);
        if (!hasInit) {
            return;
        }
        if (mLifeMonitor != null) {
            mLifeMonitor.release();
            mLifeMonitor = null;
        }
        hasInit = false;
        isLoginSuccess = false;
        Sessions.getInstance().release();
        if (mHelloProxyTimer != null) {
            mHelloProxyTimer.stopTimer();
            mHelloProxyTimer.quit();
        }
        if (handler != null) {
            handler.removeCallbacks(checkTimeOutRunnable);
            handler = null;
        }
        // Under the lock that sendRequest holds, so a request on another thread never sees the
        // field nulled between its check and its use.
        synchronized (this) {
            if (minaThread != null) {
                minaThread.release();
                minaThread = null;
            }
        }
        mMessageHandlerHashMap.clear();
        if (mBroadcastHandlers != null) {
            mBroadcastHandlers.clear();
            mBroadcastHandlers = null;
        }
        MinaConnectControl.getInstance().getBroadcastHandler().release();
        MinaConnectControl.getInstance().release();
        MinaNetworkEngine.shareEngine().release(); // 释放网络引擎线程

        // Unregisters the network receiver on a separate thread; a failure there, such as a
        // receiver that was never registered, is only logged.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (Configs.context != null) {
                        Configs.context.unregisterReceiver(mNetStateChangeReceiver);
                    }
                } catch (Exception e) {
                    TMELog.e(TAG, "unregisterReceiver err0r : " + e.getMessage());
                }
            }
        }).start();
        // Clears the singleton so the next getInstance returns a new, uninitialised manager.
        mMinaManager = null;
    }

    /**
     * Issues logout first and releases 50 ms later on the main thread, so the logout request goes
     * out before the socket is torn down. With no handler (before init or after release) nothing
     * is released.
     */
    public void unInit() {
        MinaConnectControl.getInstance().reqLogoutProxyData();
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 50);
        }
    }

    /**
     * Clears login state and opens the socket. On success it reports timing to the caller, marks
     * the socket as connected in the life monitor and starts the proxy handshake through
     * socketProxyHandle; on failure it only marks the monitor.
     */
    private void connect(final NetConnectListener netConnectListener) {
        final long startTime = System.currentTimeMillis();
        isLoginSuccess = false;
        connectSocket(new SocketConnectListener() {

            @Override
            public void onSuccess() {
                TMELog.i(TAG, "connectSocket onSuccess...");
                // Milliseconds from this connect call to the success notice; for example, a start
                // at 1000 and success at 1350 give 350.
                long usedTime = System.currentTimeMillis() - startTime;
                if (netConnectListener != null) {
                    netConnectListener.onConnSuccess(startTime, usedTime);
                }
                getLifeMonitor().setSocketConnectFailed(false);
                socketProxyHandle(netConnectListener);
            }

            @Override
            public void onFailed(int type) {
                TMELog.i(TAG, "connectSocket onFailed:" + type);
                getLifeMonitor().setSocketConnectFailed(true);
            }
        });
    }

    /**
     * socket连接的回调
     */
    private void connectSocket(SocketConnectListener listener) {
        // handleConnectTypeNotice calls this stored listener on every later connect success or
        // failure, including those of reconnects started by the network receiver.
        mSocketSuccessListener = listener;
        connectSocket();
    }

    /**
     * 连接socket服务器
     */
    private void connectSocket() {
        if (handler != null) {
            // Starts the chain of timeout sweeps; one chain is posted per call.
            handler.postDelayed(checkTimeOutRunnable, TIMEOUT_INTERVAL);
        }
        // 开启心跳包
        startConnHello();
        // 开启socket连接
        createSocketThread(null);
    }

    /**
     * Unlike connectSocket, neither reconnect overload restarts the hello timer or posts the
     * timeout sweep.
     */
    public void reConnectSocket() {
        // 开启socket连接
        createSocketThread(null);
    }

    public void reConnectSocket(ArrayList<String> ips) {
        // 开启socket连接
        createSocketThread(ips);
    }


    /**
     * Locked together with sendRequest and release, so a request never uses a thread that is being
     * swapped out. The old thread is released before the new one starts; an exception while
     * creating or starting is logged and leaves minaThread as it stood at that point.
     */
    private synchronized void createSocketThread(ArrayList<String> ips) {
        try {
            TMELog.i(TAG, "createSocketThread.....");
            if (minaThread != null) {
                minaThread.release();
                minaThread = null;
            }
            minaThread = new MinaThread(ips);
            minaThread.setOnResponseListener(onResponseListener);
            minaThread.start();
        } catch (Exception e) {
            TMELog.e(TAG, "createSocketThread error : " + e.getMessage());
        }
    }

    /**
     * Any call before init or after release builds and starts a new monitor with whatever config
     * is stored at that time.
     */
    public MinaLifeMonitor getLifeMonitor() {
        if (mLifeMonitor == null) {
            mLifeMonitor = new MinaLifeMonitor(mMinaMonitorConfig);
            mLifeMonitor.start();
        }
        return mLifeMonitor;
    }

    /**
     * Mina socket 连接成功后回调
     */
    private void socketProxyHandle(final NetConnectListener netConnectListener) {
        // Starts the proxy handshake, then installs a listener that tracks login state and feeds
        // auth, login and hello results to the life monitor.
        MinaConnectControl.getInstance().connect();
        MinaConnectControl.getInstance().setNetConnectListener(new NetConnectListener() {

            @Override
            public void onLoginSuccess(String ip, long usedTime) {
                isLoginSuccess = true;
                // 登录成功
                if (netConnectListener != null) {
                    netConnectListener.onLoginSuccess(ip, usedTime);
                }
                getLifeMonitor().setLoginRequestFailed(false);
            }

            @Override
            public void onHelloSuccess(String ip) {
                // 心跳proxy请求成功
                if (netConnectListener != null) {
                    netConnectListener.onHelloSuccess(ip);
                }
                getLifeMonitor().setSocketHelloFailed(false);
            }

            @Override
            public void onFail(int type, String errInfo) {
                // Any failure clears the login flag, so sendRequest then lets through only
                // requests that preConnRequest allows.
                isLoginSuccess = false;
                TMELog.e(TAG, "MinaConnectControl onFail : " + errInfo);
                if (netConnectListener != null) {
                    netConnectListener.onFail(type, errInfo);
                }
                if (type == 1) {// AUTH失败
                    getLifeMonitor().setAuthRequestFailed(true);
                } else if (type == 3) {// LOGIN失败
                    getLifeMonitor().setLoginRequestFailed(true);
                } else if (type == 2) {// HELLO失败
                    getLifeMonitor().setSocketHelloFailed(true);
                }
            }

            @Override
            public void onAuthSuccess(String ip, long usedTime) {
                // Auth success alone does not count as logged in; only onLoginSuccess sets the
                // flag.
                isLoginSuccess = false;
                if (netConnectListener != null) {
                    netConnectListener.onAuthSuccess(ip, usedTime);
                }
                getLifeMonitor().setAuthRequestFailed(false);
            }

            @Override
            public void onConnSuccess(long startTime, long usedTime) {
            }
        });
    }

    /**
     * 添加广播监听者
     */
    public void addBroadcastHandler(BroadcastHandler handler) {
        // Before init this makes a plain list that init later copies into a synchronized one.
        // Duplicates are not checked, so a handler added twice is called twice per broadcast.
        if (mBroadcastHandlers == null) {
            mBroadcastHandlers = new ArrayList<>();
        }
        mBroadcastHandlers.add(handler);
    }

    /**
     * 删除广播监听者
     */
    public void removeBroadcastHandler(BroadcastHandler handler) {
        // List.remove drops only the first matching entry.
        if (mBroadcastHandlers != null) {
            mBroadcastHandlers.remove(handler);
        }
    }

    /**
     * Returns -6 before init, -3 without network, -7 with no socket thread, -8 when the request is
     * not yet allowed, and otherwise whatever MinaThread.sendRequest returns. seq is incremented
     * only for requests that are actually passed on.
     */
    public synchronized int sendRequest(int command, int subCmd, byte[] body, MinaMessageHandler rspHandler) {
        if (!hasInit) {
            return -6;
        }
        if (!NetUtils.isNetworkAvailable(Configs.context)) {
            return -3;
        }
        int ret = -8;
        if (minaThread == null) {
            return -7;
        }

        // 已登录或该请求允许在登录前发送
        boolean needSid = checkRequest(command, subCmd);

        if (needSid) {
            seq++;
            ret = minaThread.sendRequest(command, subCmd, seq, body, rspHandler);
        }
        // For -5 or -4 the map entry for this command, subCmd and the seq just used is dropped, so
        // no stale handler waits for a reply.
        if (ret == -5 || ret == -4) {
            mMessageHandlerHashMap.remove(getMessageHandlerKey(command, subCmd, seq));
        }
        return ret;
    }

    /**
     * True once logged in, or for requests that MinaConnectControl allows before login.
     */
    private boolean checkRequest(int command, int subCmd) {
        return isLoginSuccess || MinaConnectControl.getInstance().preConnRequest(command, subCmd);
    }

    /**
     * Stamps the handler with the current time, which checkTimeOut compares against the request
     * timeout. A second add with the same key replaces the first.
     */
    public synchronized void addMinaWrapHandler(int command, int subCmd, int seq, MinaMessageHandler rspHandler) {
        String key = getMessageHandlerKey(command, subCmd, seq);
        mMessageHandlerHashMap.put(key,
                new MinaWrapHandler(rspHandler, System.currentTimeMillis(), command, subCmd, seq));
    }

    /**
     * Already on the main thread, it posts once more, so the lookup happens in a later turn of the
     * main loop. Whatever the type, the entry is removed after dispatch, so each key gets at most
     * one callback.
     */
    private synchronized void handleRspNotice(final RspNotice event) {
        if (event == null || handler == null) {
            return;
        }
        try {
            if (Configs.isDebug) {
                // Inside the outer try, so a notice with a null msg only produces an error log.
                TMELog.i(TAG, "mRspNotice receive : " + event.msg.toString());
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        String key =
                                getMessageHandlerKey(event.msg.command, event.msg.subcmd,
                                        event.msg.sequenceNumber);
                        MinaWrapHandler minaWrapHandler = mMessageHandlerHashMap.get(key);
                        if (event.type == 0) {// SUCCESS
                            if (minaWrapHandler != null) {
                                minaWrapHandler.getHandler().onMessage(event.request, event.msg);
                            }
                        } else if (event.type == -2) {// TIMEOUT
                            if (minaWrapHandler != null) {
                                minaWrapHandler.getHandler().onTimeout(event.request);
                            }
                        } else {// 其他错误
                            if (minaWrapHandler != null) {
                                minaWrapHandler.getHandler().onOtherError(event.type);
                            }
                        }
                        // Removed even when no handler was found for the key.
                        mMessageHandlerHashMap.remove(key);
                    } catch (Exception e) {
                        TMELog.e(TAG, "handleRspNotice inner error : " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            TMELog.e(TAG, "handleRspNotice error : " + e.getMessage());
        }
    }

    /**
     * Connect success clears every pending handler before notifying, so replies tied to an earlier
     * connection no longer reach them. It then calls the listener stored by
     * connectSocket(listener), which starts the proxy handshake. Failure reports type 0, and -2 is
     * only logged.
     */
    private synchronized void handleConnectTypeNotice(final ConnectTypeNotice event) {
        if (event == null || handler == null) {
            return;
        }
        try {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (event.type == 1) {// 连接成功
                            // 清理消息通道映射表
                            mMessageHandlerHashMap.clear();
                            if (mSocketSuccessListener != null) {
                                mSocketSuccessListener.onSuccess();
                            }
                            TMELog.i(TAG, "socket connect success");
                        } else if (event.type == -1) {// 连接失败
                            if (mSocketSuccessListener != null) {
                                mSocketSuccessListener.onFailed(0);
                            }
                            TMELog.e(TAG, "socket connect fail");
                        } else if (event.type == -2) {
                            TMELog.e(TAG, "socket disconnect");
                        }
                    } catch (Exception e) {
                        TMELog.e(TAG, "handleConnectTypeNotice inner error : " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            TMELog.e(TAG, "handleConnectTypeNotice error : " + e.getMessage());
        }
    }

    /**
     * Calls each listener in list order on the main thread; an exception from one listener ends
     * the loop, so listeners after it miss that broadcast.
     */
    private synchronized void handleBroadcastNotice(final BroadcastNotice event) {
        if (event == null || handler == null) {
            return;
        }
        try {
            if (Configs.isDebug) {
                TMELog.i(TAG, "mBroadcastNotice receive : " + event.msg.toString());
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (mBroadcastHandlers == null || mBroadcastHandlers.size() == 0) {
                            return;
                        }
                        for (int index = 0; index < mBroadcastHandlers.size(); index++) {
                            BroadcastHandler broadcastHandler = mBroadcastHandlers.get(index);
                            broadcastHandler.onBroadcast(event.msg);
                        }
                    } catch (Exception e) {
                        TMELog.e(TAG, "handleBroadcastNotice inner error : " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            TMELog.e(TAG, "handleBroadcastNotice error : " + e.getMessage());
        }
    }

    private String getMessageHandlerKey(int command, int subCmd, int seq) {
        // Joins the three numbers with underscores. For example, command 12, subCmd 3 and seq 45
        // give "12_3_45".
        return String.format("%s_%s_%s", command, subCmd, seq);
    }

    /**
     * Times out entries older than MinaThread.REQ_TIMEOUT_PERIOD, handing each handler a new
     * request built from the stored command and subcmd. ConcurrentHashMap allows removal during
     * the walk without a ConcurrentModificationException. Example: an entry checked one
     * millisecond past the period is timed out, while one checked exactly at the period waits for
     * the next sweep, up to TIMEOUT_INTERVAL later.
     */
    private void checkTimeOut() {
        try {
            for (Map.Entry<String, MinaWrapHandler> entry : mMessageHandlerHashMap.entrySet()) {
                String key = entry.getKey();
                MinaWrapHandler value = entry.getValue();
                long diffTime = System.currentTimeMillis() - value.getTimestamp();
                if (diffTime > MinaThread.REQ_TIMEOUT_PERIOD) {
                    value.getHandler().onTimeout(
                            Request.createEncryptRequest(value.command, value.getSubcmd(), null, null, null, null));
                    mMessageHandlerHashMap.remove(key);
                    TMELog.d(
                            TAG,
                            String.format(Locale.getDefault(),
                                    "[checkTimeOut]timeout remove [%d]%d_seq:%d,diffTime:%d",
                                    value.command, value.subcmd, value.seq, diffTime));
                } else {
                    TMELog.d(TAG,
                            String.format(Locale.getDefault(), "[checkTimeOut] [%d]%d_seq:%d,diffTime:%d",
                            value.command, value.subcmd, value.seq, diffTime));
                }
            }
        } catch (Exception e) {
            TMELog.e(TAG, "checkTimeOut error : " + e.getMessage());
        }
    }

    /**
     * 按当前hello间隔设置心跳定时器
     */
    public void startConnHello() {
        if (Configs.isDebug || Configs.isWhite) {
            TMELog.i(TAG,
                    "helloProxy startConnHello is called :"
                            + MinaConnectControl.getInstance().getHelloInterval());
        }
        if (mHelloProxyTimer != null) {
            mHelloProxyTimer.setInterval(MinaConnectControl.getInstance().getHelloInterval());
        }
    }

    public boolean hasLoginSuccess() {
        return isLoginSuccess;
    }

    /**
     * App切后台，暂停监测
     */
    public void onBackground() {
        // Both this and onForeground go through getLifeMonitor, so before init or after release
        // they first create and start a new monitor.
        getLifeMonitor().pauseLifeMonitor();
    }

    /**
     * App切前台，恢复监测
     */
    public void onForeground() {
        getLifeMonitor().resumeLifeMonitor();
    }

}
