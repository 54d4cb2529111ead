/*
 * Sets up the SDK from a JSON string supplied by the game, and later updates that setup with new
 * keys. init stores the raw JSON, resets the global game bean and parses a new GameBean. It then
 * runs fillGameParams, which does all setup on the caller thread, or asyncFillGameParams, which
 * moves network, log and crash setup onto a background thread; a global SDK flag chooses between
 * them. update merges new keys over the stored JSON and reruns the same fill step without loading
 * global config. Results reach the host both as return codes and as "callHostEngine" events, and
 * init's final result arrives later through the loadGlobalConfig callback.
 */
package com.tencent.tme.live.std.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tme.SystemConfig;
import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.ComponentInitializer;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.MsdkParamUtils;
import com.tencent.tme.live.framework.model.GlobalConfig;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.res.EnvConfVisitor;
import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.live.framework.tools.LanguageUtil;
import com.tencent.tme.live.framework.tools.ReflectUtil;
import com.tencent.tme.live.framework.tools.StorageUtil;
import com.tencent.tme.live.framework.tools.SystemUtil;
import com.tencent.tme.live.framework.view.webview.WebViewUtil;
import com.tencent.tme.live.std.api.APIConstants;
import com.tencent.tme.live.std.repo.HttpRepos;
import com.tencent.tme.log.TMELog;

import java.lang.reflect.Constructor;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : sdk初始化工具类
 * </pre>
 */

public class Initialization {
    private final static String TAG = "Initialization";
    /**
     * Only init assigns this. update merges into a copy parsed from it, so each update starts from
     * the init data, not from earlier updates. loadGlobalConfig also sends this value.
     */
    private static String mGameJsonStr;
    /**
     * Makes background setup threads from overlapping init or update calls run one at a time.
     */
    private static final Object mInitLock = new Object();

    /**
     * 初始化接口，接收init接口传入的参数进行初始化
     *
     * @return 初始化结果回传
     */

    public static int init(final Application application, final String gameData) {
        // Debug is forced off on every init; this flag later drives setLog, Configs.isDebug and
        // the debug argument of the crash reporters.
        Globals.isDebug = false;
        mGameJsonStr = gameData;
        int initResult = 0;
        // A null application returns 409 and also notifies the host, before any global state is
        // touched.
        if (application == null) {
            initResult = 409;
            notifyInitCallBack(initResult);
            return initResult;
        }
        Globals.setApplicationContext(application);
        Globals.clearGameBean();
        GameBean defaultGameBean = Globals.getGameBeanSafe();
        GameBean tempBean = GameBean.parseGameData(defaultGameBean, gameData);

        if (Globals.getGlobalConfigSafe().getSDKConfigs().getProcessInitOptimizationOff()) {
            initResult = fillGameParams(tempBean, application.getApplicationContext(), true);
        } else {
            initResult = asyncFillGameParams(tempBean, application.getApplicationContext(), true);
        }
        // A nonzero code from the fill step is returned as is; for init that step has already
        // notified the host. Otherwise the method returns the code the parser stored in the bean.
        if (initResult != 0) {
            return initResult;
        }
        initResult = tempBean.code;
        TMELog.i(TAG, "init code:" + initResult);
        return initResult;
    }


    public static int update(final String gameData) {
        int result = 0;
        String oldGameJson = mGameJsonStr;
        // update called before any init has stored JSON returns 408.
        if (TextUtils.isEmpty(oldGameJson)) {
            result = 408;
            notifyUpdateCallBack(result);
            return result;
        }
        try {
            JSONObject oldGameObject = new JSONObject(oldGameJson);
            JSONObject newGameObject = new JSONObject(gameData);
            // Shallow merge of top-level keys, where new values win. For example, old
            // {"a":1,"b":2} and new {"b":3} give {"a":1,"b":3}.
            Iterator<String> it = newGameObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object object = newGameObject.opt(key);
                oldGameObject.putOpt(key, object);
            }
            GameBean defaultGameBean = Globals.getGameBeanSafe();
            GameBean tempBean = GameBean.parseGameData(defaultGameBean, oldGameObject.toString());
            if (Globals.getGlobalConfigSafe().getSDKConfigs().getProcessInitOptimizationOff()) {
                result = fillGameParams(tempBean, Globals.getContext(), false);
            } else {
                result = asyncFillGameParams(tempBean, Globals.getContext(), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = 4;
            notifyUpdateCallBack(result);
            return result;
        }
        // update notifies the host for every outcome. init leaves the success notice to the
        // global-config callback.
        if (result != 0) {
            notifyUpdateCallBack(result);
            return result;
        }
        result = 0;
        notifyUpdateCallBack(result);
        return result;
    }

    /**
     * 同步初始化SDK
     *
     * @param isInit   是否是初始化调用
     */
    private static int fillGameParams(final GameBean gameBean, final Context context, final Boolean isInit) {
        // The bean is published globally first so the later steps that read Globals see it. Abroad
        // mode needs a region id (411 if missing) and a long-link host for that region and
        // language (412 if missing). Returns 0 once setup is done. For init, the final code is
        // published when global config loads, and a null result maps to 16.
        Log.d(TAG, "run: fillGameParams start isInit-----" + isInit);
        Globals.setGameBean(gameBean);
        if (isAbroad()) {
            if (TextUtils.isEmpty(gameBean.regionid)) {
                // Failure codes reach the host here only for init; update notifies the host
                // itself.
                if (isInit) notifyInitCallBack(411);
                return 411;
            }
            if (TextUtils.isEmpty(EnvConfVisitor.getInstance().getConn(gameBean.regionid, gameBean.getLanguage()))) {
                if (isInit) notifyInitCallBack(412);
                return 412;
            }
        }

        // initSystemConfig runs before the SDK check below because it sets SDK_INT from the
        // game-supplied version.
        ComponentInitializer.initPB();
        // 初始化系统数据 ，必须需要
        initSystemConfig(gameBean);

        // SDK 18 以上为启动最低要求
        if (SystemConfig.SDK_INT < 18) {
            // Below level 18 this returns 401, even though the steps above have already run.
            if (isInit) notifyInitCallBack(401);
            return 401;
        }
        // 国际化语言设置
        LanguageUtil.init();
        // 设置log开关
        setLog(Globals.isDebug, false);
        // 初始化网络库
        initNetConfig(context, gameBean);

        // 初始化crashsight，失败时初始化bugly
        if (!initCrashSight(context, gameBean.buglyid, gameBean.buglyUrl)) {
            // CrashSight reports false when its id is empty or any reflective step throws; Bugly
            // is then tried with the same id and URL.
            initBugly(context, gameBean.buglyid, gameBean.buglyUrl);
        }
        // 处理webview目录
        WebViewUtil.handleWebViewDir(context);

        // 加载全局配置，得到初始化结果
        if (isInit) {
            loadGlobalConfig(result -> {
                notifyInitCallBack(result == null ? 16 : result.result);
                // Tickets are refreshed only after the global config reply, whatever its result.
                MsdkParamUtils.updateMsdkTickets(true);
            });
        }
        TMELog.d(TAG, "run: FillGameParams end");
        return 0;
    }

    private static int asyncFillGameParams(final GameBean gameBean, final Context context, final Boolean isInit) {
        // Unlike the synchronous path, LanguageUtil.init runs only in abroad mode. Logging,
        // network, crash reporting and the global config request run on a new thread, and this
        // method returns 0 before that work finishes.
        Log.d(TAG, "run: asyncFillGameParams start isInit-----" + isInit);
        Globals.setGameBean(gameBean);
        if (isAbroad()) {
            if (TextUtils.isEmpty(gameBean.regionid)) {
                if (isInit) notifyInitCallBack(411);
                return 411;
            }
            if (TextUtils.isEmpty(EnvConfVisitor.getInstance().getConn(gameBean.regionid, gameBean.getLanguage()))) {
                if (isInit) notifyInitCallBack(412);
                return 412;
            }

            LanguageUtil.init();
        }
        ComponentInitializer.initPB();
        // 初始化系统数据 ，必须需要
        initSystemConfig(gameBean);

        // SDK 18 以上为启动最低要求
        if (SystemConfig.SDK_INT < 18) {
            if (isInit) notifyInitCallBack(401);
            return 401;
        }

        // 异步线程执行初始化工作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock is held for the whole setup, so a later call's thread waits until the
                // earlier thread's global config request has been issued.
                synchronized (mInitLock) {
                    try {
                        // 设置log开关
                        setLog(Globals.isDebug, false);
                        // 初始化网络库
                        initNetConfig(context, gameBean);
                        // 初始化crashsight，失败时初始化bugly
                        if (!initCrashSight(context, gameBean.buglyid, gameBean.buglyUrl)) {
                            initBugly(context, gameBean.buglyid, gameBean.buglyUrl);
                        }
                        if (isInit) {
                            loadGlobalConfig(result -> {
                                notifyInitCallBack(result == null ? 16 : result.result);
                                MsdkParamUtils.updateMsdkTickets(true);
                            });
                        }
                    } catch (Exception e) {
                        // An exception is only logged. If it happens before loadGlobalConfig, the
                        // host receives no init callback.
                        Log.d(TAG, "run: asyncFillGameParams exception end" + e.getMessage());
                    }
                    TMELog.d(TAG, "run: asyncFillGameParams end");
                }
            }
        }).start();
        // 处理webview目录
        WebViewUtil.handleWebViewDir(context);
        // handleWebViewDir runs on the caller thread right after the thread starts, so it may run
        // before or during the background setup.
        return 0;
    }

    /**
     * 初始化core中的配置
     */
    public static void initNetConfig(Context context, GameBean gameBean) {
        // 上下文
        Configs.context = context;
        // 设置openID
        Configs.openid = gameBean.openid;
        SDKConfVisitor.getInstance().println();
        Configs.clientType = SDKConfVisitor.getInstance().getClientTypeInt();
        // 日志开关
        Configs.isDebug = Globals.isDebug;
        // 客户端版本号
        Configs.clientVer = Constants.Biz.CLIENT_VERSION;

        // 长链地址
        String tempRegionid = gameBean.regionid;
        String tempLang = gameBean.getLanguage();
        Configs.domainConn = isAbroad() ? EnvConfVisitor.getInstance().getConn(tempRegionid, tempLang) : SDKConfVisitor.getInstance().getInternalConnHost();
        // 短链地址
        String env = gameBean.env;
        Configs.domainHttp = isAbroad() ? EnvConfVisitor.getInstance().getOp(tempRegionid, tempLang, env) : SDKConfVisitor.getInstance().getInternalHttpHost();
        // 短链上报地址
        Configs.domainReport = isAbroad() ? EnvConfVisitor.getInstance().getReportHost(tempRegionid, tempLang) : SDKConfVisitor.getInstance().getInternalReportHost();
        // httpkey,用于短链加密KEY
        Configs.httpkey = SDKConfVisitor.getInstance().getHttpKey();
        // defaultDecryptKey，用于长链加密KEY
        Configs.defaultDecryptKey = SDKConfVisitor.getInstance().getConnKey();
        // 设置tmeGameId
        Configs.tmeGameId = SDKConfVisitor.getInstance().getTMESGameId();
        TMELog.i(TAG, "initNetConfig conn:" + Configs.domainConn);
        TMELog.i(TAG, "initNetConfig http:" + Configs.domainHttp);
        TMELog.i(TAG, "initNetConfig report:" + Configs.domainReport);
        Configs.appid = gameBean.appid;
        Configs.gameUid = gameBean.gameUid;
        Configs.accountType = gameBean.accountType;
        // 分区号
        Configs.partition = gameBean.partition;
        // 区值
        Configs.area = gameBean.area;
        // 玩家所在大区
        Configs.regionid = gameBean.regionid;
        // 当前语言
        Configs.lang = gameBean.getLanguage();
        // loginkit
        Configs.loginkit = gameBean.loginkit;
        Configs.nikeName = gameBean.nikeName;
        Configs.sourceType = gameBean.sourceType;
        // 设置手机型号,系统版本
        Configs.machineCode = gameBean.getMachineCode();
        Configs.modleName = gameBean.getModelName();
        Configs.systemVersion = gameBean.getSystemVersion();
        // Runs last so the HTTP manager is set up after the hosts, keys and identity fields above
        // are assigned.
        NetAdapter.getInstance().initHttpManager();
        TMELog.i(TAG, "initNetConfig machineCode:" + Configs.machineCode + ",modleName:" + Configs.modleName + ",systemVersion:" + Configs.systemVersion);
    }

    private static boolean isAbroad() {
        // Read on each call rather than cached, so every decision uses the current SDK config.
        return SDKConfVisitor.getInstance().isAbroad();
    }

    /**
     * 设置SystemConfig.java里面的数据内容为正确的手机型号以及系统版本号
     * 目前游戏可以在参数中传入手机型号以及系统版本号
     * 没有传入系统版本号的情况下则获取android默认值
     */
    private static void initSystemConfig(GameBean codeBean) {
        try {
            // A game value such as "29" gives 29. A null or non-numeric value such as "10.0"
            // throws NumberFormatException and falls back to the device's own version.
            int sdk = Integer.parseInt(codeBean.getSystemVersion());
            SystemConfig.setSdkInt(sdk);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            SystemConfig.setSdkInt(SystemUtil.getSystemVersionInt());
        }
        SystemConfig.setModel(codeBean.getModelName());
        SystemConfig.setManufacturer(SystemUtil.getManufacturer());
        SystemConfig.setProduct(SystemUtil.getProduct());
        TMELog.i(TAG, "initSystemConfig "
                + "Model:" + SystemConfig.MODEL + ","
                + "Manufacturer:" + SystemConfig.MANUFACTURER + ","
                + "Product:" + SystemConfig.PRODUCT + ","
                + "sdkInt:" + SystemConfig.SDK_INT);
    }

    /**
     * 初始化bugly
     */
    private static void initBugly(Context context, String buglyId, String buglyUrl) {
        // With no id, Bugly is skipped entirely. A custom server URL, when given, is set before
        // initCrashReport so that it applies to it.
        if (TextUtils.isEmpty(buglyId)) {
            return;
        }
        if (!TextUtils.isEmpty(buglyUrl)) {
            ReflectUtil.invokeStaticMethod(
                    "com.tencent.bugly.crashreport.CrashReport",
                    "setServerUrl", new Class[]{String.class}, buglyUrl);
        }
        ReflectUtil.invokeStaticMethod(
                "com.tencent.bugly.crashreport.CrashReport",
                "initCrashReport", new Class[]{Context.class, String.class, boolean.class},
                context, buglyId, Globals.isDebug);
    }

    /**
     * 初始化crashsight
     *
     * @return 是否初始化成功
     */
    private static boolean initCrashSight(Context context, String crashSightId, String crashSightUrl) {
        // Reads the device id and model from Configs, so it must run after initNetConfig, as both
        // fill methods arrange. Catching Throwable also covers a missing class or linkage errors,
        // and any of these gives false.
        if (TextUtils.isEmpty(crashSightId)) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(crashSightUrl)) {
                ReflectUtil.invokeStaticMethod(
                        "com.uqm.crashsight.crashreport.CrashReport",
                        "setServerUrl", new Class[]{String.class}, crashSightUrl);
            }
            Context appContext = context.getApplicationContext();
            Class classUserStrategy = Class.forName("com.uqm.crashsight.crashreport.CrashReport$UserStrategy");
            Constructor constructorUserStrategy = classUserStrategy.getConstructor(Context.class);
            Object userStrategy = constructorUserStrategy.newInstance(appContext);

            classUserStrategy.getMethod("setDeviceID", String.class).invoke(userStrategy, Configs.machineCode);
            try {
                // Setting the device model is optional; if the method is missing, it is logged and
                // initialization continues.
                classUserStrategy.getMethod("setDeviceModel", String.class).invoke(userStrategy, Configs.modleName);
            } catch (NoSuchMethodException e) {
                TMELog.e(TAG, e.getLocalizedMessage());
            }

            ReflectUtil.invokeStaticMethod(
                    "com.uqm.crashsight.crashreport.CrashReport",
                    "initCrashReport", new Class[]{Context.class, String.class, boolean.class, classUserStrategy},
                    context, crashSightId, Globals.isDebug, userStrategy);
            return true;
        } catch (Throwable e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 加载配置文件拿到初始化结果
     */
    public static void loadGlobalConfig(HttpRepos.ReposListener<GlobalConfig> reposListener) {
        // Sends the JSON stored by init, not any merged update data.
        HttpRepos.getInitGlobalConfig(mGameJsonStr, reposListener);
    }

    private static void notifyInitCallBack(int code) {
        // Init and update results share the same channel and differ only in the callback name
        // passed to getAsyncCallbackInfo.
        NotifyEvent.publish("callHostEngine",
                APIConstants.getAsyncCallbackInfo("initCallBack", code));
    }

    private static void notifyUpdateCallBack(int code) {
        NotifyEvent.publish("callHostEngine",
                APIConstants.getAsyncCallbackInfo("updateCallBack", code));
    }

    /**
     * 设置是否开启Debug日志
     *
     * @param b true 表示DEBUG的日志会输出，false DEBUG的日志不会输出
     */
    public static void setLog(boolean b, boolean threadWriteOff) {
        Log.i(TAG, "setLog enable:" + b);
        // 有上下文且日志路径可用时设置文件日志
        if (Globals.getContext() != null) {
            String fileName = StorageUtil.getPluginLogPath(Globals.getContext());
            if (!TextUtils.isEmpty(fileName)) {
                TMELog.enableFileAppender(b, fileName);
                TMELog.setThreadWriteOff(threadWriteOff);
            }
        }

        TMELog.enableDebug(b);
    }

}
