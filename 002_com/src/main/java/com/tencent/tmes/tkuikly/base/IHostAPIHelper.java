package com.tencent.tmes.tkuikly.base;

import android.app.FragmentManager;

/** What the page host asks of the activity that holds it: switches, the host's state and its notify service. */
public interface IHostAPIHelper {
    boolean getKuiklyComponentSwitch();

    int getAndroidSDKVersion();

    boolean useCodeFetcherV1();

    long getKuiklyPreloadDelayMs();

    boolean isHostFinishing();

    boolean isHostDestroyed();

    FragmentManager getHostFragmentManager();

    String getHostServicePackage();

    String getAssetsKuiklyBundleMd5();

    String getSchemaHost();

    boolean getNotchAdapterSwitch();

    void bindNotifyService(TMESKBizManager manager);

    void unBindNotifyService();
}
