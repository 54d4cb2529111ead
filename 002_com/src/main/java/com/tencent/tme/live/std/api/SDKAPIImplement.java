/*
 * Dispatches string commands from the host service to availability checks, config updates, ticket
 * updates, exit and the launch of one of two live-TV activities, and sends results back to the
 * host as messages. A single shared instance holds the code returned by init, the application
 * context and the service used for sending. init must run first: without it the context stays
 * null, so launches return 409 and host messages are dropped. Availability combines the stored
 * init code with per-module checks on the global config. start either launches at once or first
 * loads the config, with a two-second timeout flag.
 */
package com.tencent.tme.live.std.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.LifecycleTaskManager;
import com.tencent.tme.live.framework.common.MSDKTickets;
import com.tencent.tme.live.framework.common.MsdkParamUtils;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.poptv.TMESPopTvActivity;
import com.tencent.tme.live.poptv.repository.HttpRepos;
import com.tencent.tme.live.std.activities.TMELiveActivity;
import com.tencent.tme.live.std.common.Initialization;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.TopicSubscriber;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.TMEJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKAPIImplement implements TopicSubscriber {

    private static final String TAG = "SDKAPIImplement";

    /**
     * Result of Initialization.init. While it is non-zero, every availability check returns it
     * unchanged, so a failed init blocks all starts.
     */
    private int mAvailableCode;
    private SDKProcessService mSDKProcessService;
    private Application mContext;
    private volatile static SDKAPIImplement sInstance;
    /**
     * Set by mConfigTimeOutRun when the config load has not answered within two seconds. It is
     * volatile so the write from the posted runnable is seen when the load callback reads it.
     */
    private volatile boolean isConfigTimeOut = false;

    /**
     * A top activity that is finishing, or destroyed, is not counted as an existing TV page; only
     * the pop or full TV activity counts.
     */
    private boolean alreadyExistsTVPage() {
        Activity topActivity = LifecycleTaskManager.getCurrentActivity();
        if (topActivity == null) {
            return false;
        }
        if (topActivity.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (topActivity.isDestroyed()) {
                return false;
            }
        }
        return topActivity instanceof TMESPopTvActivity || topActivity instanceof TMELiveActivity;
    }

    /**
     * Returns 0 when the module may start, else a reason code. Module 1 only needs the TV switch
     * on, and an absent config passes. Module 2 needs a config (else 10), both the pop and TV
     * switches on (else 12), available pop live info (else 15) and not too many opens (else 13).
     * Other modules pass.
     */
    private int checkConfig(int startModule) {
        switch (startModule) {
            case 1:
                if (Globals.mGlobalConfig != null) {
                    if (!Globals.mGlobalConfig.getSDKConfigs().tvSwitchOpen) {
                        return 11;
                    }
                }
                break;
            case 2:
                if (Globals.mGlobalConfig == null) {
                    return 10;
                }
                else {
                    if (!Globals.mGlobalConfig.getSDKConfigs().popTVSwitchOpen || !Globals.mGlobalConfig.getSDKConfigs().tvSwitchOpen) {
                        return 12;
                    }
                }
                if (Globals.mPopLiveInfo == null || !Globals.mPopLiveInfo.isPopTVAvailable()) {
                    return 15;
                } else if (Globals.mPopLiveInfo != null) {
                    if (HttpRepos.openPopTVTooManyTimes()) {
                        return 13;
                    }
                }
                break;
        }
        return 0;
    }

    /**
     * Reads startModule from the JSON, defaulting to 0; a parameter that is not valid JSON gives
     * 5.
     */
    public int available(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int startModule = TMEJSONObject.optStringToInt(jsonObject, "startModule", 0);
            return available(startModule);
        } catch (Exception e) {
            e.printStackTrace();
            return 5;
        }
    }

    /**
     * A non-zero init code takes precedence over the module checks. For example, with init code 0
     * and module 2 with its pop switch off, the result is 12.
     */
    private int available(int startModule) {
        TMELog.i(TAG, "available startModule:" + startModule + ",code:" + mAvailableCode);
        if (mAvailableCode != 0) {
            return mAvailableCode;
        }
        int tempCode = checkConfig(startModule);

        if (tempCode != 0) {
            return tempCode;
        }

        // Reached only when mAvailableCode is 0, so this returns 0.
        return mAvailableCode;
    }

    /**
     * The return value reports only immediate failures: 212 when a TV page is already on top and 5
     * on bad JSON. Otherwise availability and start results go to the host through
     * callAsyncStartCallback, and 0 is returned.
     */
    public int start(String str) {
        if (alreadyExistsTVPage()) {
            TMELog.i(TAG, "_ERROR_ContainerIsFinished");
            return 212;
        }
        int code = 0;
        try {
            JSONObject json = new JSONObject(str);
            final int sourceType = TMEJSONObject.optStringToInt(json, "sourceType", 0);
            final int fromModule = TMEJSONObject.optStringToInt(json, "startModule", 0);
            int availableCode = available(fromModule);
            if (availableCode != 0) {
                callAsyncStartCallback(availableCode);
                return code;
            }
            // When the global config is not yet initialised it is loaded first. If the two-second
            // runnable fires before the callback, the late callback reports 10 instead of
            // starting.
            if (!Globals.getGlobalConfigSafe().isInit) {
                TMELog.d(TAG, "mGlobalConfig is null");
                //增加超时处理
                isConfigTimeOut = false;
                MainTools.getInstance().postDelayed(mConfigTimeOutRun, 2000);
                Initialization.loadGlobalConfig(config -> {
                    TMELog.d(TAG,"loadGlobalConfig is called isConfigTimeOut: "+isConfigTimeOut);
                    if (isConfigTimeOut) {
                        callAsyncStartCallback(10);
                        return;
                    }
                    // Cancels the pending timer so it cannot set the flag after a load that
                    // answered in time.
                    MainTools.getInstance().removeCallbacks(mConfigTimeOutRun);
                    // A null config means the load failed, reported as 10 just like a timeout.
                    if (config == null) {
                        callAsyncStartCallback(10);
                    } else {
                        MsdkParamUtils.updateMsdkTickets(false);
                        int startErrorCode = startInner(sourceType, fromModule);
                        callAsyncStartCallback(startErrorCode);
                    }
                });
            } else {
                TMELog.d(TAG, "mGlobalConfig is not null");
                //初始化过了，设置一下MSDK上报参数
                MsdkParamUtils.updateMsdkTickets(false);
                int startErrorCode = startInner(sourceType, fromModule);
                callAsyncStartCallback(startErrorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 5;
            callAsyncStartCallback(code);
        }
        return code;
    }

    /**
     * Only sets the flag; the timeout is reported when the load callback eventually runs.
     */
    private final Runnable mConfigTimeOutRun = new Runnable() {
        @Override
        public void run() {
            TMELog.d(TAG,"mConfigTimeOutRun is called");
            isConfigTimeOut = true;
        }
    };

    /**
     * Handles the jump2MainTVPage event. It checks module 1, marks the game bean as launched from
     * pop TV, and starts the full TV page with source type 5. The mark is cleared again if the
     * start fails. A successful launch sends no start callback here.
     */
    private void launchTVMainPage() {
        int availableCode = available(1);
        if (availableCode != 0) {
            TMELog.i(TAG, "launchTVMainPage: availableCode:" + availableCode);
            callAsyncStartCallback(availableCode);
            return;
        }
        Globals.getGameBeanSafe().fromPopTvLaunch = true;
        int errorCode = startInner(5, 1);
        if (errorCode != 0) {
            Globals.getGameBeanSafe().fromPopTvLaunch = false;
        }
        TMELog.i(TAG, "launchTVMainPage: code:" + errorCode);
    }

    /**
     * Launches from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added. Module
     * 1 opens the full TV page and module 2 the pop TV page, carrying Globals.mPopLiveInfo as the
     * PopTVCfgBean extra. Any other module gives 999 without launching.
     */
    private int startActivity(int fromModule) {
        int startCode = 0;
        switch (fromModule) {
            case 1:
                ReportBiz.setEnterTVTime();
                final Intent intent = new Intent(mContext, TMELiveActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                // Subscribes on each launch; jump2MainTVPage lets an open page ask for the full TV
                // page.
                registerEvent();
                break;
            case 2:
                ReportBiz.setEnterTVTime();
                Intent intentPop = new Intent(mContext, TMESPopTvActivity.class);
                intentPop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentPop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentPop.putExtra("PopTVCfgBean", Globals.mPopLiveInfo);
                mContext.startActivity(intentPop);
                registerEvent();
                break;
            default:
                startCode = 999;
                break;

        }
        return startCode;
    }

    private void registerEvent() {
        NotifyEvent.add("callHostEngine", this);
        NotifyEvent.add("jump2MainTVPage", this);
    }

    /**
     * Runs the config checks, the context check, the game bean update and the launch in that
     * order, returning the first non-zero code; 409 means init has not supplied a context.
     */
    private int startInner(int sourceType, int fromModule) {
        int errorCode = checkConfig(fromModule);
        if (0 != errorCode) {
            return errorCode;
        }
        if (mContext == null) {
            return 409;
        }
        errorCode = Globals.updateGameBean(sourceType, fromModule);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = startActivity(fromModule);
        return errorCode;
    }

    public int update(String str) {
        int result = Initialization.update(str);
        TMELog.i(TAG, "update str:" + str + ",code:" + result);
        return result;
    }

    /**
     * Keeps the service, uses its application as context and stores the init result as
     * mAvailableCode. callHostEngine is subscribed before Initialization.init runs. If anything
     * throws, the previously stored code is returned.
     */
    public int init(String str, SDKProcessService processService) {
        try {
            NotifyEvent.add("callHostEngine", this);
            this.mSDKProcessService = processService;
            mContext = this.mSDKProcessService.getApplication();
            mAvailableCode = Initialization.init(mContext, str);
            TMELog.i(TAG, "init str:" + str + ",code:" + mAvailableCode);
            return mAvailableCode;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return mAvailableCode;
    }

    /**
     * The first argument is sent as the host message's event and the second as its content.
     */
    public void callGameCommonFun(String strJson, String strEvent) {
        if (mSDKProcessService != null) {
            mSDKProcessService.sendMessageToHost(strJson, strEvent);
        }
    }

    /**
     * Wraps the code as a startCallBack payload and sends it under the callHostEngine event.
     */
    public void callAsyncStartCallback(int code) {
        TMELog.d(TAG, "callAsyncStartCallback:" + code);
        String callback = APIConstants.getAsyncCallbackInfo("startCallBack", code);
        callHostEngine(callback);
    }

    /**
     * callHostEngine bodies are forwarded to the host as text; a null body is ignored.
     */
    @Override
    public void onEvent(String strEvent, Object objectBody) {
        if (strEvent.equals("callHostEngine")) {
            if (objectBody != null)
                callHostEngine(objectBody.toString());
        } else if (strEvent.equals("jump2MainTVPage")) {
            launchTVMainPage();
        }
    }

    /**
     * Messages are dropped until init has stored the service.
     */
    public void callHostEngine(String str) {
        if (mSDKProcessService != null) {
            mSDKProcessService.sendMessageToHost("callHostEngine", str);
        }
    }

    /**
     * Broadcasts liveSdkExit, unsubscribes from callHostEngine, cancels any pending config
     * timeout, then sends quitCallBack with code 0 directly through the service.
     */
    private int exit() {
        NotifyEvent.publish("liveSdkExit", null);
        NotifyEvent.remove("callHostEngine", this);
        MainTools.getInstance().removeCallbacks(mConfigTimeOutRun);
        String callbackParams = APIConstants.getAsyncCallbackInfo("quitCallBack", 0);
        callHostEngine(callbackParams);
        return 0;
    }

    /**
     * Returns 3 for null or empty input and 4 for invalid JSON; missing keys become empty strings
     * through optString. On success the tickets replace the global ones and are published with
     * GameUpdateTicketsFinished.
     */
    private int updateTickets(String msdkTickets) {
        if (TextUtils.isEmpty(msdkTickets)) {
            return 3;
        }
        try {
            JSONObject jsonObject = new JSONObject(msdkTickets);
            MSDKTickets ticketApp = new MSDKTickets();
            ticketApp.msdkToken = jsonObject.optString("msdkToken");
            ticketApp.pf = jsonObject.optString("pf");
            ticketApp.pfkey = jsonObject.optString("pfkey");
            ticketApp.msdkUrlParams = jsonObject.optString("msdkUrlParams");
            Globals.setMSDKTickets(ticketApp);
            TMELog.d(TAG, "updateTickets: " + ticketApp.toString());
            NotifyEvent.publish("GameUpdateTicketsFinished", ticketApp);
        } catch (JSONException e) {
            e.printStackTrace();
            return 4;
        }
        return 0;
    }


    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static SDKAPIImplement getInstance() {
        if (sInstance == null) {
            synchronized (SDKAPIImplement.class) {
                if (sInstance == null) {
                    sInstance = new SDKAPIImplement();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps the event name to an internal type and runs it; unknown names give 2. init is not
     * handled here because the service routes it separately.
     */
    public int sendCommand(String event, String param) {
        TMELog.i(TAG, "[sendCommand]event:" + event + ",json:" + param);
        int eventType = -1;
        switch (event) {
            case "available":
                eventType = 0;
                break;
            case "start":
                eventType = 2;
                break;
            case "update":
                eventType = 1;
                break;
            case "updateTickets":
                eventType = 3;
                break;
            case "quit":
                eventType = 4;
                break;
        }
        switch (eventType) {
            case 0:
                return available(param);
            case 1:
                return update(param);
            case 2:
                return start(param);
            case 3:
                return updateTickets(param);
            case 4:
                return exit();
            default:
                return 2;
        }
    }
}
