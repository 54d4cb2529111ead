/*
 * Binds the Kuikly rendering runtime to a host FrameLayout and routes requests to open, close and
 * notify pages to a router adapter. attach2HostContainer must run first: it stores the host helper
 * and root view, copies host settings into TMESConstants, reads the feature switch and builds the
 * code-fetcher chain. The first startNewPage then calls init, which registers the adapters with
 * KuiklyRenderAdapterManager and sets initDone. Until then closePage, notifyToPage,
 * notifyToGlobalPage and handleKeyEvent do nothing. onEvent dispatches TMESPageEvent values to
 * these methods, and onDestroy releases the parts and clears initDone, so init can succeed again
 * only after a new attach.
 */
package com.tencent.tmes.tkuikly.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager;
import com.tencent.tmes.tkuikly.adapter.KRAPNGViewAdapter;
import com.tencent.tmes.tkuikly.adapter.TMESKRExceptionHandlerAdapter;
import com.tencent.tmes.tkuikly.adapter.TMESKRFontAdapter;
import com.tencent.tmes.tkuikly.adapter.TMESKRImageAdapter;
import com.tencent.tmes.tkuikly.adapter.TMESKRLogAdapter;
import com.tencent.tmes.tkuikly.adapter.TMESKRRouterAdapter;
import com.tencent.tmes.tkuikly.adapter.TMESKRThreadAdapter;
import com.tencent.tmes.tkuikly.common.TMESConstants;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;
import com.tencent.tmes.tkuikly.repository.CodeFetcherHelper;
import com.tencent.tmes.tkuikly.repository.ICodeFetcher;
import com.tencent.tmes.tkuikly.repository.TMESKCodeFetcher;
import com.tencent.tmes.tkuikly.repository.TMESKCodeFetcherLegacy;
import com.tencent.tmes.tkuikly.repository.TMESKNotify;
import com.tencent.tmes.tkuikly.utils.KTLog;
import com.tencent.tmes.tkuikly.utils.KThreadPoolManager;

import java.util.List;

import org.json.JSONObject;

public class TMESKBizManager {

    private static final String TAG = "KuiklyManager";
    private TMESKRRouterAdapter routerAdapter;
    private Context mContext;
    private IHostAPIHelper mHostAPIHelper;
    private ICodeFetcher tmeskCodeFetcher;
    private CodeFetcherHelper codeFetcherHelper;
    private FrameLayout kuilyRootView;
    /**
     * Boxed so that null means no host has attached yet; being static, the value written by
     * attach2HostContainer applies to every instance.
     */
    private static Boolean featureEnabled;
    private TMESKRFontAdapter tmeskrFontAdapter;
    private TMESKRImageAdapter tmeskrImageAdapter;
    private TMESKNotify tmeskNotify;
    /**
     * Set only at the end of a complete init and cleared in onDestroy; volatile so a write on one
     * thread is seen by the others.
     */
    private volatile boolean initDone = false;

    /**
     * Closes every live instance registered under pageName, with an empty callback and no page
     * data; a null or empty id list closes nothing.
     */
    private void closeByPageName(String pageName) {
        if (routerAdapter == null) {
            KTLog.e(TAG, "closeByPageName routerAdapter null");
            return;
        }

        List<String> pageIds = routerAdapter.getPageInstanceIdByName(pageName);
        if (pageIds != null && pageIds.size() > 0) {
            for (String instanceId : pageIds) {
                closePage(instanceId, "", null);
            }
        }
    }

    /**
     * Lazily defaults to false, so before any attach the feature reads as disabled.
     */
    public static boolean featureEnabled() {
        if (featureEnabled == null) {
            featureEnabled = false;
        }
        return featureEnabled;
    }

    public static String getCurrentResourcePath(Context context) {
        if (!TMESKBizManager.featureEnabled()) {
            return null;
        }
        if (context == null) {
            return null;
        }
        return ICodeFetcher.Companion.getCurrentResourcePath(context);
    }

    /**
     * Needs a prior attach2HostContainer: with no helper it returns without setting initDone, and
     * later page calls stay no-ops. Repeat calls after success return at the initDone check.
     */
    private void init(Context context) {
        if (!TMESKBizManager.featureEnabled()) {
            KTLog.i(TAG, "kuikly feature disabled");
            return;
        }
        if (initDone) {
            return;
        }

        if (mHostAPIHelper == null) {
            KTLog.i(TAG, "mHostAPIHelper is null");
            return;
        }
        // If no fetcher exists, routerAdapter keeps its previous value, which may be null, and
        // that value is what gets registered below.
        if (tmeskCodeFetcher != null) {
            routerAdapter = new TMESKRRouterAdapter(mHostAPIHelper, tmeskCodeFetcher, codeFetcherHelper, kuilyRootView);
        }

        KuiklyRenderAdapterManager.INSTANCE.setKrRouterAdapter(routerAdapter);
        KuiklyRenderAdapterManager.INSTANCE.setKrThreadAdapter(new TMESKRThreadAdapter());
        tmeskrImageAdapter = new TMESKRImageAdapter(context, mHostAPIHelper);
        KuiklyRenderAdapterManager.INSTANCE.setKrImageAdapter(tmeskrImageAdapter);
        KuiklyRenderAdapterManager.INSTANCE.setKrLogAdapter(new TMESKRLogAdapter());
        KuiklyRenderAdapterManager.INSTANCE.setKrUncaughtExceptionHandlerAdapter(new TMESKRExceptionHandlerAdapter());
        KuiklyRenderAdapterManager.INSTANCE.setKrAPNGViewAdapter(new KRAPNGViewAdapter());
        tmeskrFontAdapter = new TMESKRFontAdapter(context);
        KuiklyRenderAdapterManager.INSTANCE.setKrFontAdapter(tmeskrFontAdapter);

        if (tmeskNotify != null) {
            tmeskNotify.register(context);
        }

        // Set last, so page calls only take effect once every adapter is registered.
        initDone = true;
    }

    /**
     * hostView and helper must be non-null because both are dereferenced at once; this only stores
     * state and builds the fetcher, while adapter registration waits for init.
     */
    public void attach2HostContainer(FrameLayout hostView, IHostAPIHelper helper, ICodeFetcher.HttpDownloader downloader) {
        mHostAPIHelper = helper;
        mContext = hostView.getContext();
        TMESConstants.androidSDKVersion = mHostAPIHelper.getAndroidSDKVersion();
        TMESConstants.notchAdapterSwitch = mHostAPIHelper.getNotchAdapterSwitch();
        TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5 = mHostAPIHelper.getAssetsKuiklyBundleMd5();
        TMESConstants.SCHEMA_HOST = mHostAPIHelper.getSchemaHost();
        TMESConstants.hostServicePackage = mHostAPIHelper.getHostServicePackage();

        // Static write, so a later attach from any instance changes the switch for all of them.
        featureEnabled = helper.getKuiklyComponentSwitch();

        kuilyRootView = hostView;

        // The host chooses between the legacy and current fetcher; both then get the same
        // downloader and helper wiring.
        if (mHostAPIHelper.useCodeFetcherV1()) {
            tmeskCodeFetcher = new TMESKCodeFetcherLegacy(mContext);
        } else {
            tmeskCodeFetcher = new TMESKCodeFetcher(mContext);
        }

        tmeskCodeFetcher.setHttpDownloader(downloader);
        codeFetcherHelper = new CodeFetcherHelper();
        codeFetcherHelper.setCodeFetcher(tmeskCodeFetcher);

        tmeskNotify = new TMESKNotify();

        // Registers this manager as the notify target; onDestroy undoes this with
        // unBindNotifyService.
        helper.bindNotifyService(this);
    }

    public void closePage(String pageInstanceId, String closePageCallback, JSONObject pageData) {
        if (!initDone) return;

        if (routerAdapter == null) {
            KTLog.e(TAG, "closePage failed, routerAdapter is null");
            return;
        }
        routerAdapter.closeTargetPage(pageInstanceId, closePageCallback, pageData);
    }

    public ICodeFetcher getTmeskCodeFetcher() {
        return tmeskCodeFetcher;
    }

    /**
     * Returns false, meaning not consumed, before init or when no router exists, so the host
     * handles the key itself.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (!initDone) return false;
        if (routerAdapter != null) {
            return routerAdapter.handleKeyEvent(event);
        } else {
            return false;
        }
    }

    public void notifyToGlobalPage(JSONObject pageData) {
        if (!initDone) return;

        if (routerAdapter == null) {
            KTLog.e(TAG, "closePage failed, routerAdapter is null");
            return;
        }
        routerAdapter.notifyToGlobalPage(pageData);
    }

    public void notifyToPage(JSONObject pageData) {
        if (!initDone) return;

        if (routerAdapter == null) {
            KTLog.e(TAG, "closePage failed, routerAdapter is null");
            return;
        }
        routerAdapter.notifyToPage(pageData);
    }

    /**
     * Unregisters the notifier while mContext is still set, hides the root view, destroys the
     * router, fetcher and adapters, unbinds the host, then drops references and resets initDone.
     * routerAdapter and tmeskCodeFetcher keep their references; the thread pool is uninitialised
     * last.
     */
    public void onDestroy() {
        if (tmeskNotify != null) {
            tmeskNotify.unRegister(mContext);
        }

        if (kuilyRootView != null) {
            kuilyRootView.setVisibility(View.GONE);
        }
        if (routerAdapter != null) {
            routerAdapter.onDestroy();
        }

        if (tmeskCodeFetcher != null) {
            tmeskCodeFetcher.onDestroy();
        }

        if (tmeskrImageAdapter != null) {
            tmeskrImageAdapter.onDestroy();
        }

        if (tmeskrFontAdapter != null) {
            tmeskrFontAdapter.onDestroy();
        }

        if (mHostAPIHelper != null) {
            mHostAPIHelper.unBindNotifyService();
        }

        codeFetcherHelper = null;
        kuilyRootView = null;
        mContext = null;
        initDone = false;
        mHostAPIHelper = null;

        KThreadPoolManager.getInstance().unInit();
    }

    /**
     * A CLOSE_PAGE event with an instance id closes that one page with its callback and data; with
     * an empty or null id it closes all instances of pageName instead. OPEN_PAGE goes through
     * startNewPage, so it may trigger init.
     */
    public void onEvent(TMESPageEvent event) {
        if (event == null) {
            KTLog.e(TAG, "event is null");
            return;
        }

        if (TMESPageEvent.EventID.CLOSE_PAGE == event.eventID) {
            if (!TextUtils.isEmpty(event.pageInstanceId)) {
                closePage(event.pageInstanceId, event.closePageCallback, event.pageData);
            } else {
                closeByPageName(event.pageName);
            }
        } else if (TMESPageEvent.EventID.OPEN_PAGE == event.eventID) {
            startNewPage(event.pageName, event.pageData);
        } else if (TMESPageEvent.EventID.NOTIFY_TO_PAGE == event.eventID) {
            notifyToPage(event.pageData);
        } else if (TMESPageEvent.EventID.NOTIFY_TO_GLOBAL_PAGE == event.eventID) {
            notifyToGlobalPage(event.pageData);
        } else {
            KTLog.e(TAG, "unhandled event, id:" + event.eventID);
        }
    }

    /**
     * Needs attach first, because the helper and fetcher helper come from it.
     */
    public void preloadKuiklyZip() {
        if (mHostAPIHelper == null) {
            return;
        }

        // A negative delay from the host acts as the off switch: -1 skips the preload, while 0 or
        // more lets it proceed.
        boolean isSwitchOpened = mHostAPIHelper.getKuiklyPreloadDelayMs() >= 0;
        if (!TMESKBizManager.featureEnabled() || !isSwitchOpened) {
            return;
        }

        if (codeFetcherHelper != null) {
            codeFetcherHelper.preloadRes(mContext);
        }
    }

    /**
     * 开启一个新的Kuikly界面
     *
     * @param pageName 注册的kuikly页面名字
     * @param param    打开页面时携带的数据
     */
    public void startNewPage(String pageName, JSONObject param) {
        // Runs on every call; after the first success init returns at once, so only the first open
        // pays for adapter setup.
        init(mContext);

        if (!initDone) return;

        if (routerAdapter == null) {
            KTLog.e(TAG, "startNewPage failed, routerAdapter is null");
            return;
        }

        KTLog.i(TAG, "pageName:" + pageName);
        // getHotDexUrl always returns an empty string here, so the host's own dex is used.
        routerAdapter.openPage(mContext, pageName, param, getHotDexUrl());
    }

    /**
     * 返回目前的hot.dex地址，空字符串表示没有更热的dex，使用外层宿主的dex即可。
     */
    public String getHotDexUrl() {
        return "";
    }

    /**
     * Empty lifecycle hooks: pausing, resuming or stopping the host leaves the router, adapters
     * and initDone untouched.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
