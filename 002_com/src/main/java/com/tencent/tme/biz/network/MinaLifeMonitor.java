/*
 * Watches four failure flags set from outside through setters and, on a repeating main-looper
 * timer, asks MinaManager to reconnect the socket when a flag is set and its check is enabled in
 * the config. start queues the first run, and every run queues the next one before checking, so
 * the cycle continues until pauseLifeMonitor or release. While the network is unavailable a run
 * skips the checks but stays scheduled. At most one reconnect happens per run, taking the first
 * set flag in the order connect, hello, auth, login.
 */
package com.tencent.tme.biz.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.NetUtils;

public class MinaLifeMonitor {
    private static final String TAG = "MinaLifeMonitor";
    private static final int INTERVAL = 90 * 1000;// 90s
    private final Handler mHandler;
    private final Runnable mLifeMonitorTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first so that the early return for no network, or a run with no
            // failures, still leaves the next run queued.
            setNextTask(getLifeMonitorInterval());

            // A null context, as after release or when Configs.context was null, skips the network
            // test and goes straight to the flags.
            if (mContext != null && !NetUtils.isNetworkAvailable(mContext)) {
                TMELog.e(TAG, "lifeMonitorTask failed, network unavailable");
                return;
            }
            // socket连接失败
            if (mSocketConnectFailed && isSocketConnectChecked) {
                TMELog.e(TAG, "lifeMonitorTask run, socketConnectFailed");
                mSocketConnectFailed = false;
                MinaManager.getInstance().reConnectSocket();
            } else if (mSocketHelloFailed && isSocketHelloChecked) { // hello心跳失败
                TMELog.e(TAG, "lifeMonitorTask run, socketHelloFailed");
                mSocketHelloFailed = false;
                MinaManager.getInstance().reConnectSocket();
            } else if (mAuthRequestFailed && isAuthRequestChecked) { // 鉴权异常
                TMELog.e(TAG, "lifeMonitorTask run, authRequestFailed");
                mAuthRequestFailed = false;
                MinaManager.getInstance().reConnectSocket();
            } else if (mLoginRequestFailed && isLoginRequestChecked) { // 登录异常
                TMELog.e(TAG, "lifeMonitorTask run, loginRequestFailed");
                mLoginRequestFailed = false;
                MinaManager.getInstance().reConnectSocket();
            }
        }
    };
    /**
     * With a null config these stay 0 and false, so monitoring is disabled and the interval falls
     * back to 90 s.
     */
    private int mInterval;
    private boolean enableMonitor;
    private boolean isSocketConnectChecked;
    private boolean isSocketHelloChecked;
    private boolean isAuthRequestChecked;
    private boolean isLoginRequestChecked;
    /**
     * Taken from Configs.context when the monitor is constructed.
     */
    private Context mContext = Configs.context;
    private boolean mSocketConnectFailed = false;
    private boolean mSocketHelloFailed = false;
    private boolean mAuthRequestFailed = false;
    private boolean mLoginRequestFailed = false;
    private boolean isPauseState = false;

    public MinaLifeMonitor(MinaMonitorConfig config) {
        mHandler = new Handler(Looper.getMainLooper());

        if (config != null) {
            mInterval = config.getInterval();
            enableMonitor = config.isEnableMonitor();
            isSocketConnectChecked = config.isSocketConnectChecked();
            isSocketHelloChecked = config.isSocketHelloChecked();
            isAuthRequestChecked = config.isAuthRequestChecked();
            isLoginRequestChecked = config.isLoginRequestChecked();
        }
    }

    private int getLifeMonitorInterval() {
        // Intervals under 1000 ms, including 0, use the 90000 ms default: 500 gives 90000, while
        // 5000 stays 5000.
        return mInterval < 1000 ? INTERVAL : mInterval;
    }

    private void setNextTask(int delayMills) {
        if (mHandler == null) {
            return;
        }
        if (isPauseState) {
            TMELog.e(TAG, "setNextTask paused");
            return;
        }
        if (!enableMonitor) {
            TMELog.i(TAG, "setNextTask disabled");
            return;
        }
        // Removing before posting keeps a single pending task even when start or resume is called
        // more than once.
        mHandler.removeCallbacks(mLifeMonitorTask);
        mHandler.postDelayed(mLifeMonitorTask, delayMills);
    }

    public void pauseLifeMonitor() {
        if (mHandler == null) {
            return;
        }
        // The pause flag also stops a task that is already running from requeuing itself in
        // setNextTask.
        isPauseState = true;
        mHandler.removeCallbacks(mLifeMonitorTask);
    }

    public void release() {
        pauseLifeMonitor();
        mSocketConnectFailed = false;
        mSocketHelloFailed = false;
        mAuthRequestFailed = false;
        mLoginRequestFailed = false;
        // Left unpaused, so after release start schedules again but resumeLifeMonitor does
        // nothing; the null context then skips the network test.
        isPauseState = false;
        mContext = null;
    }

    public void resumeLifeMonitor() {
        // Only acts after a pause, so calling it while running does not queue a second task.
        if (isPauseState) {
            isPauseState = false;
            setNextTask(getLifeMonitorInterval());
        }
    }

    public void setAuthRequestFailed(boolean authRequestFailed) {
        mAuthRequestFailed = authRequestFailed;
    }

    public void setLoginRequestFailed(boolean loginRequestFailed) {
        mLoginRequestFailed = loginRequestFailed;
    }

    public void setSocketConnectFailed(boolean socketConnectFailed) {
        mSocketConnectFailed = socketConnectFailed;
    }

    public void setSocketHelloFailed(boolean socketHelloFailed) {
        mSocketHelloFailed = socketHelloFailed;
    }

    public void start() {
        setNextTask(getLifeMonitorInterval());
    }
}
