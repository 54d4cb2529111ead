/*
 * Wraps a host Activity: cache directories, package name and service start and stop calls are
 * forwarded to that activity, while the create, stop and destroy callbacks do nothing, so a host
 * can call them without side effects.
 */
package com.tencent.tme.live.framework.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class TCoverageActivityWrapper extends Activity {
    /**
     * Target of every forwarded call; set once in the constructor.
     */
    private final Activity mProxyActivity;

    private final boolean mIsEnabled;

    public TCoverageActivityWrapper(Activity proxyActivity) {
        // Always false, since no code here assigns it again.
        mIsEnabled = false;
        mProxyActivity = proxyActivity;
    }

    @Override
    public File getCacheDir() {
        return mProxyActivity.getCacheDir();
    }

    @Override
    public File getExternalCacheDir() {
        return mProxyActivity.getExternalCacheDir();
    }

    @Override
    public String getPackageName() {
        return mProxyActivity.getPackageName();
    }

    @Override
    public ComponentName startService(Intent service) {
        return mProxyActivity.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        return mProxyActivity.stopService(name);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
    }


    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
