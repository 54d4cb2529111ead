/*
 * Abstract base Activity for SDK screens; onCreate makes the window fullscreen, keeps the screen
 * on, keeps content out of the display cutout, starts the shared timer, subscribes to the
 * liveSdkExit topic so the screen closes itself, and finally inflates the subclass layout.
 * Subclasses supply the layout and a notch adaptation hook, which is called once after the first
 * focus gain. When a subclass supplies a container view, attachKuiklyToHost creates a Kuikly
 * manager that then receives resume, pause, stop, destroy, key-up and page events. The base
 * context is swapped for a language-adjusted one, and the font scale is held at 1.0.
 */
package com.tencent.tme.live.framework.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.tme.SystemConfig;
import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.clock.TMESTimerTask;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.report.Reporter;
import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.live.framework.tools.LanguageUtil;
import com.tencent.tme.live.framework.tools.MemoryUtils;
import com.tencent.tme.live.framework.tools.ScreenUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.NotchTools;
import com.tencent.tme.notch.core.NotchProperty;
import com.tencent.tme.notification.TopicSubscriber;
import com.tencent.tmes.downloader.DownloadTask;
import com.tencent.tmes.downloader.TMESDownloader;
import com.tencent.tmes.tkuikly.KuiklyConfigInfo;
import com.tencent.tmes.tkuikly.base.TMESKBizManager;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;
import com.tencent.tmes.tkuikly.repository.ICodeFetcher;
import com.tencent.tmes.tkuikly.util.KNetUtils;

public abstract class TMEBaseActivity extends Activity {
    private static String TAG = "TMEBaseActivity";
    /**
     * Null until attachKuiklyToHost succeeds, and null again after a failed attach or onDestroy;
     * every forwarding method checks it first.
     */
    private TMESKBizManager tmeskBizManager;
    /**
     * Stays null if its creation throws in onCreate, which is why onStop and onDestroy check it.
     */
    private TCoverageActivityWrapper mTCoverageActivityWrapper;

    /**
     * Finishes this activity when the liveSdkExit topic fires; held in a final field so onDestroy
     * removes the same instance that onCreate added.
     */
    private final TopicSubscriber<Object> mTopicSubscriber = new TopicSubscriber<Object>() {
        @Override
        public void onEvent(String topic, Object event) {
            if (topic.equals("liveSdkExit")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and any exception is only printed, so wrapper trouble cannot
        // stop the activity from being created.
        try {
            mTCoverageActivityWrapper = new TCoverageActivityWrapper(this);
            mTCoverageActivityWrapper.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityCore.fixedAndroidO(this);
        super.onCreate(savedInstanceState);
        // On API 28 and above the window is told never to lay out into the display cutout area.
        if (SystemConfig.SDK_INT>= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The shared timer is stopped again in onPause and restarted in onResume.
        TMESTimerTask.getInstance().start();
        NotifyEvent.add("liveSdkExit", mTopicSubscriber);
        LifecycleTaskManager.onCreate(this);
        // The subclass layout is set last, after window flags and registrations are in place.
        setContentView(getLayoutId());
    }

    /**
     * Lets the notch callback run its body at most once per activity instance, even though focus
     * can be gained many times.
     */
    private boolean hasFocusChanged = false;

    /**
     * When the process-init optimization is off, the game bean's language is applied whenever the
     * bean is valid; otherwise the abroad-only rule of the method below decides.
     */
    protected Context getLanguageChangedContext(Context context) {
        if (Globals.getGlobalConfigSafe().getSDKConfigs().getProcessInitOptimizationOff()) {
            return Globals.isGameBeanValid() ? LanguageUtil.changeLanguage(context,
                    Globals.getGameBeanSafe().getLanguage()) : context;
        } else {
            return getProcessOptimizaLanguageChangedContext(context);
        }

    }

    /**
     * Applies the game bean's language only if the bean is valid and the SDK config reports
     * abroad; otherwise the context is returned unchanged.
     */
    protected Context getProcessOptimizaLanguageChangedContext(Context context) {
        return (Globals.isGameBeanValid() && SDKConfVisitor.getInstance().isAbroad())
                ? LanguageUtil.changeLanguage(context,
                Globals.getGameBeanSafe().getLanguage()) : context;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        TMELog.d("onWindowFocusChanged is called:" + hasFocus);
        // Notch detection runs only on gaining focus and only with the notch adapter switch on;
        // the detected property arrives in the callback.
        if (hasFocus && Globals.getGlobalConfigSafe().getSDKConfigs().notchAdapterSwitchOpen) {
            NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(this,
                    notchProperty -> {
                        if (!hasFocusChanged) { // 确保只执行一次
                            hasFocusChanged = true;
                            TMELog.d("onWindowFocusChanged is success");
                            final int safeAreaWidth = Globals.getGameBeanSafe().safeAreaWidth;
                            // A safeAreaWidth other than -1 overrides detection: for example 80
                            // yields a new property with notch true and height 80, replacing
                            // whatever the tool reported.
                            if (safeAreaWidth != -1) {
                                notchProperty = new NotchProperty();
                                notchProperty.setNotch(true);
                                notchProperty.setNotchHeight(safeAreaWidth);
                            }
                            // 更新全局属性
                            if (notchProperty != null && notchProperty.isNotch()) {
                                // Only a non-null property that reports a notch is stored
                                // globally, but adapterNotchUI is called either way, possibly with
                                // null.
                                Globals.mNotchProperty = notchProperty;
                            }
                            adapterNotchUI(notchProperty);
                        }
                    });
        }
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * Hides the bottom bar only when the notch adapter switch is off.
     */
    protected  void setBottomBarStatus(){
        if (!Globals.getGlobalConfigSafe().getSDKConfigs().notchAdapterSwitchOpen) {
            ScreenUtil.initHideBottomBar(getWindow().getDecorView());
        }
    }

    /**
     * Called at most once per instance from the focus callback; the property may be null or report
     * no notch.
     */
    protected abstract void adapterNotchUI(NotchProperty notchProperty);

    /**
     * Layout resource passed to setContentView at the end of onCreate.
     */
    protected abstract int getLayoutId();

    /**
     * Creates the Kuikly manager, attaches it to the container and routes its code downloads
     * through TMESDownloader, then preloads the Kuikly zip and reports a KuiklyInit event. Any
     * Throwable is logged and leaves the manager null, so the lifecycle and key forwarding below
     * are skipped.
     */
    protected void attachKuiklyToHost() {
        try {
            FrameLayout containerView = getKuiklyRootView();
            // The base getKuiklyRootView returns null, so a subclass that does not override it
            // never gets a Kuikly manager.
            if (null == containerView) {
                TMELog.d(TAG, "[KuiklyBridge][attachKuiklyToHost]failed, containerView null");
                return;
            }
            TMELog.d(TAG, "[KuiklyBridge][attachKuiklyToHost]");
            tmeskBizManager = new TMESKBizManager();
            // 将Kuikly容器View添加到控件树上
            tmeskBizManager.attach2HostContainer(containerView,new KuiklyHostAPIHelper(this), new ICodeFetcher.HttpDownloader() {
                @Override
                public void download(String url, ICodeFetcher.DownloadCallback downloadCallback) {
                    TMESDownloader.getInstance().loadResourceWithUrl(url, null, new TMESDownloader.TMESDownloadCallback() {
                        @Override
                        public void onCallback(int i, String s, DownloadTask downloadTask) {
                            TMELog.d(TAG, "[KuiklyBridge][attachKuiklyToHost] download callback code:" + i + " task:" + downloadTask);
                            // Result code and message pass through unchanged; file path, md5 and
                            // state name are copied only when the downloader returned a task,
                            // otherwise an empty task is sent.
                            if (downloadCallback != null) {
                                ICodeFetcher.DownloadTask task = new ICodeFetcher.DownloadTask();
                                if (downloadTask != null) {
                                    task.setTaskFilePath(downloadTask.filePath);
                                    task.setTaskMd5(downloadTask.md5);
                                    task.setTaskState(downloadTask.state.name());
                                }
                                downloadCallback.onResult(i,s,task);
                            }
                        }
                    } );
                }
            });
            tmeskBizManager.preloadKuiklyZip();
            // Network type and memory stay 0, and are reported as "0", when no global context is
            // available.
            Context applicationContext = Globals.getContext()!=null? Globals.getContext() : null;
            int netType = 0;
            long totalMem = 0;
            if (applicationContext != null) {
                netType = KNetUtils.getCurrentNetStatus();
                totalMem = MemoryUtils.getTotalPhysicalMemoryKB(applicationContext);
            }
            Reporter.getInstance().report("KuiklyInit",
                    KuiklyConfigInfo.getInstance().getVersion(),
                    Configs.modleName,
                    Configs.systemVersion,
                    String.valueOf(netType),
                    String.valueOf(totalMem));
        }catch (Throwable e){
            TMELog.e(TAG, e.getLocalizedMessage());
            tmeskBizManager = null;
        }
    }
    /**
     * Override to supply the Kuikly container; returning null makes attachKuiklyToHost return
     * early.
     */
    protected FrameLayout getKuiklyRootView(){
        return null;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * The Kuikly manager and then the wrapper are stopped before super.onStop; a wrapper exception
     * is printed and does not block super.onStop.
     */
    public void onStop() {
        TMELog.d(TAG, "onStop");
        if (tmeskBizManager!= null) {
            tmeskBizManager.onStop();
        }
        try {
            if (mTCoverageActivityWrapper != null) {
                mTCoverageActivityWrapper.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onRestart() {
        super.onRestart();
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Kuikly resumes after super.onResume, and the shared timer restarts to pair with the stop in
     * onPause.
     */
    public void onResume() {
        super.onResume();
        if (tmeskBizManager!= null) {
            tmeskBizManager.onResume();
        }
        TMESTimerTask.getInstance().start();
    }

    /**
     * Kuikly pauses after super.onPause, and the shared timer stops until the next onResume.
     */
    public void onPause() {
        super.onPause();
        if (tmeskBizManager!= null) {
            tmeskBizManager.onPause();
        }
        TMESTimerTask.getInstance().stop();
    }

    /**
     * Teardown order: destroy and clear the Kuikly manager, destroy the wrapper, notify
     * LifecycleTaskManager, run super.onDestroy, and only then drop the liveSdkExit subscription.
     */
    public void onDestroy() {
        if (tmeskBizManager!= null) {
            tmeskBizManager.onDestroy();
            tmeskBizManager = null;
        }
        try {
            if (mTCoverageActivityWrapper != null) {
                mTCoverageActivityWrapper.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LifecycleTaskManager.onDestroyed(this);
        super.onDestroy();
        TMELog.i(TAG, "base onDestroyed is called:" + this.getClass().getName());
        NotifyEvent.remove("liveSdkExit", mTopicSubscriber);
    }


    /**
     * The Kuikly manager gets the first claim on key-up events; when it handles one, the
     * activity's own handling is skipped.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (tmeskBizManager != null && tmeskBizManager.handleKeyEvent(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Same as the three-argument form with no tag.
     */
    protected void addFragment(int containerId, Fragment fragment) {
        addFragment(containerId, fragment, null);
    }

    /**
     * Does nothing if the fragment is null or already added, or if no manager or transaction is
     * available; commitAllowingStateLoss lets the add go through after state has been saved, and
     * any exception is logged instead of thrown.
     */
    protected void addFragment(int containerId, Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        try {
            transaction.add(containerId, fragment, tag).commitAllowingStateLoss();
        } catch (Exception e){
           Log.e(TAG, e.getLocalizedMessage());
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 通过AndroidManifest配置透明主题的activity, 会在Android 8.0的系统上设置横竖屏崩溃
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            // 只在Android 8.0上作hack, 避免横竖屏切换导致的崩溃
            TMELog.i("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        // Other versions, and non-translucent activities on 8.0, make the normal orientation
        // request.
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * The base context is replaced before anything else uses it, so resources resolve with the
     * language chosen above.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getLanguageChangedContext(newBase));
    }

    /**
     * Page events are dropped when no Kuikly manager exists.
     */
    public void sendEvent2KuiklyManager(TMESPageEvent event){
        if (tmeskBizManager != null){
            tmeskBizManager.onEvent(event);
        }
    }

    /**
     * Holds font scale at 1.0: a system scale such as 1.3 is rewritten to 1.0 and pushed back into
     * the same Resources, so text sizes ignore the user's font setting.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = resources.getConfiguration();
            newConfig.fontScale = 1.0f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * A new font scale other than 1.0 is reset through getResources before the superclass handles
     * the change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
}
