/*
 * Watches a page's load result and, on failure, asks the router to close that page, passing its
 * page data with an "exceptionQuit" flag. onPageLoadComplete wraps each result in a task and runs
 * it on the main thread, inline when already there or by posting it. Only the latest task is kept,
 * and any earlier posted one is cancelled. onDestroy cancels the pending task and drops the router
 * and page bundle, after which a late task only logs and returns.
 */
package com.tencent.tmes.tkuikly.adapter;

import android.os.Bundle;

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode;
import com.tencent.kuikly.core.render.android.exception.ErrorReason;
import com.tencent.tmes.tkuikly.base.PageArgsBean;
import com.tencent.tmes.tkuikly.ui.TMESKFrameLayout;
import com.tencent.tmes.tkuikly.utils.KMainTools;
import com.tencent.tmes.tkuikly.utils.KTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录页面加载正常，以及监听页面加载异常的回调
 */

public class PageLoadStateCallback implements TMESKFrameLayout.OnPageLoadStateCallback {

    private static final String TAG = "PageLoadStateCallback";
    private TMESKRRouterAdapter routerAdapter;
    private Bundle fragmentData;
    /**
     * The last task created; kept so it can be cancelled by a newer result or by onDestroy.
     */
    private CallbackTask mCallbackTask;

    public PageLoadStateCallback(TMESKRRouterAdapter routerAdapter, Bundle fragmentData) {
        this.routerAdapter = routerAdapter;
        this.fragmentData = fragmentData;
    }

    /**
     * 页面加载失败时，关闭目标页面
     */
    private void handleLoadStateCallback(Bundle fragmentData, boolean isSucceed, ErrorReason errorReason, KuiklyRenderCoreExecuteMode executeMode) {
        // Each missing piece or a dead host activity ends handling with a log line, so nothing is
        // closed.
        if (routerAdapter == null) {
            KTLog.e(TAG, "handleLoadStateCallback routerAdapter null");
            return;
        }
        if (!routerAdapter.hostActivityAlive()) {
            KTLog.e(TAG, "handleLoadStateCallback hostActivityAlive false");
            return;
        }
        if (fragmentData == null) {
            KTLog.e(TAG, "handleLoadStateCallback fragmentData null");
            return;
        }
        // The page's arguments are read from the bundle under the key "PageArgsBean".
        PageArgsBean pageArgsBean = fragmentData.getParcelable("PageArgsBean");
        if (pageArgsBean == null) {
            KTLog.e(TAG, "handleLoadStateCallback pageArgsBean null");
            return;
        }
        if (isSucceed) {
            KTLog.i(TAG, "open page successed, pageName:" + pageArgsBean.getPageName());
        } else {
            JSONObject pageData = pageArgsBean.getPageData();
            if (pageData != null) {
                try {
                    // The flag is added to the page's own JSON object, which is then passed on to
                    // closeTargetPage.
                    pageData.put("exceptionQuit", 1);
                } catch (JSONException e) {
                    KTLog.e(TAG, e.getLocalizedMessage());
                }
            }
            KTLog.i(TAG, "open page failed, pageName:" + pageArgsBean.getPageName() + ", " + pageData);
            routerAdapter.closeTargetPage(pageArgsBean.getPageInstanceId(), null, pageData);
        }
    }

    public void onDestroy() {
        if (mCallbackTask != null) {
            KMainTools.getInstance().removeCallbacks(mCallbackTask);
            mCallbackTask = null;
        }
        routerAdapter = null;
        fragmentData = null;
    }

    /**
     * 页面加载成功，或是失败时的回调
     */
    @Override
    public void onPageLoadComplete(boolean isSucceed, ErrorReason errorReason, KuiklyRenderCoreExecuteMode executeMode) {
        // 在主线程处理加载结果
        if (mCallbackTask != null) {
            // Cancels an earlier result not yet run, so only the newest outcome is handled.
            KMainTools.getInstance().removeCallbacks(mCallbackTask);
            mCallbackTask = null;
        }

        mCallbackTask = new CallbackTask(isSucceed, errorReason, executeMode);
        // Runs inline on the main thread so the result is handled before this call returns.
        if(KMainTools.getInstance().isMainThread()){
            mCallbackTask.run();
        } else {
            KMainTools.getInstance().post(mCallbackTask);
        }
    }

    /**
     * Inner class so it reads the outer fields when it runs, not when it was created.
     */
    private class CallbackTask implements Runnable {
        private boolean isSucceed;
        private ErrorReason errorReason;
        private KuiklyRenderCoreExecuteMode executeMode;
        public CallbackTask(boolean isSucceed, ErrorReason errorReason, KuiklyRenderCoreExecuteMode executeMode) {
            this.isSucceed = isSucceed;
            this.errorReason = errorReason;
            this.executeMode = executeMode;
        }

        @Override
        public void run() {
            // Uses the current fragmentData field, which is null after onDestroy, so a late run
            // stops at the null check.
            handleLoadStateCallback(fragmentData, isSucceed, errorReason, executeMode);
        }
    }
}
