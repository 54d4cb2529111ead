/*
 * Answers the IHostAPIHelper queries from two sources. The Activity given to the constructor
 * supplies host state and its FragmentManager. The SDK configs from Globals.getGlobalConfigSafe()
 * supply feature switches and the preload delay. The helper also owns one TMESNotifyService,
 * created by bindNotifyService and dropped by unBindNotifyService.
 */
package com.tencent.tme.live.framework.common;

import android.app.Activity;
import android.app.FragmentManager;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.base.IHostAPIHelper;
import com.tencent.tmes.tkuikly.base.TMESKBizManager;
import com.tencent.tmes.tkuikly.host.TMESNotifyService;

public class KuiklyHostAPIHelper implements IHostAPIHelper {
    private static String TAG = "KuiklyHostAPIHelper";
    /**
     * Boxed so that null can mean not yet read. Once set it is cached for the process and shared
     * by all instances.
     */
    private static Boolean featureEnabled;
    private Activity proxyActivity;
    private TMESNotifyService tmesNotifyService;

    public KuiklyHostAPIHelper(Activity activity) {
        proxyActivity = activity;
    }

    /**
     * The config switch is read only on the first call, so later config changes are not seen. A
     * call made before a config is stored caches whatever the default config returns.
     */
    public static boolean getKuiklySwitch() {
        if (featureEnabled == null) {
            featureEnabled =  Globals.getGlobalConfigSafe().getSDKConfigs().kuiklyComponentsSwitch;
        }
        TMELog.d(TAG, "[KuiklyBridge][getKuiklySwitch]featureEnabled=" + featureEnabled);
        return featureEnabled;
    }

    @Override
    public boolean getKuiklyComponentSwitch() {
        return getKuiklySwitch();
    }

    @Override
    public int getAndroidSDKVersion() {
        // Configs.systemVersion must be a plain integer string; a null or dotted value such as
        // "13.1" throws NumberFormatException and yields 0.
        try {
            return Integer.parseInt(Configs.systemVersion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean useCodeFetcherV1() {
        boolean openCodeFetcherV1 = Globals.getGlobalConfigSafe().getSDKConfigs().userCodeFeatherV1;
        TMELog.d(TAG, "[KuiklyBridge]userCodeFeatherV1=" + openCodeFetcherV1);
        return openCodeFetcherV1;
    }

    @Override
    public long getKuiklyPreloadDelayMs() {
        long kuiklyPreloadDelayMs = Globals.getGlobalConfigSafe().getSDKConfigs().kuiklyPreloadDelayMs;
        TMELog.d(TAG, "[KuiklyBridge]kuiklyPreloadDelayMs=" + kuiklyPreloadDelayMs);
        return kuiklyPreloadDelayMs;
    }

    @Override
    public boolean isHostFinishing() {
        // A missing activity counts as finishing here, and as destroyed below, so callers treat it
        // as gone.
        if (proxyActivity == null || proxyActivity.isFinishing()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isHostDestroyed() {
        if (proxyActivity == null || proxyActivity.isDestroyed()) {
            return true;
        }
        return false;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return proxyActivity == null ? null : proxyActivity.getFragmentManager();
    }

    @Override
    public String getHostServicePackage() {
        return "com.tencent.tmes.tkuikly.host.TMESKHostServices";
    }

    @Override
    public String getAssetsKuiklyBundleMd5(){
        return "687DF778A638F17B6EAC64AAF1CAE5FE";
    }

    @Override
    public String getSchemaHost(){
        return "tmesymzx";
    }

    @Override
    public boolean getNotchAdapterSwitch(){
        return Globals.getGlobalConfigSafe().getSDKConfigs().notchAdapterSwitchOpen;
    }

    @Override
    public void bindNotifyService(TMESKBizManager manager) {
        // The service is created once, from the first non-null manager, and later managers are
        // ignored until unbind. register() runs on every call that has a service.
        if (tmesNotifyService == null && manager != null) {
            tmesNotifyService = new TMESNotifyService(manager);
        }
        if (tmesNotifyService != null) {
            tmesNotifyService.register();
        }
    }

    @Override
    public void unBindNotifyService() {
        if (tmesNotifyService != null) {
            // Unregisters and drops the instance, so the next bind builds a fresh one from its
            // manager.
            tmesNotifyService.unRegister();
            tmesNotifyService = null;
        }
    }
}
