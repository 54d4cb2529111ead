/*
 * Builds, shows and removes Kuikly pages as fragments inside the host's FragmentManager, acting as
 * the renderer's router adapter. openPage asks the code fetcher helper for the page code in DEX
 * mode. On success, handleCodeFetcherResponse creates a dialog or full-screen fragment and gives
 * it a Bundle holding a PageArgsBean. It shows or adds the fragment under a generated instance-id
 * tag and records it in fragmentCache, whose insertion order acts as the page stack.
 * closeTargetPage finds the fragment by tag, dismisses or removes it, posts a close callback and
 * drops the cache entry. getTopActivePage walks the cache newest-first to route notifications and
 * key events, and onDestroy nulls all state so the later guards return early.
 */
package com.tencent.tmes.tkuikly.adapter;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter;
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode;
import com.tencent.tmes.tkuikly.base.IHostAPIHelper;
import com.tencent.tmes.tkuikly.base.IKuiklyPage;
import com.tencent.tmes.tkuikly.base.PageArgsBean;
import com.tencent.tmes.tkuikly.common.TMESConstants;
import com.tencent.tmes.tkuikly.common.TMESKuiklyCloseCallback;
import com.tencent.tmes.tkuikly.common.TMESSchemaEvent;
import com.tencent.tmes.tkuikly.repository.CodeFetcherHelper;
import com.tencent.tmes.tkuikly.repository.ICodeFetcher;
import com.tencent.tmes.tkuikly.service.ITMESKHostService;
import com.tencent.tmes.tkuikly.service.TMESKServiceManager;
import com.tencent.tmes.tkuikly.ui.KuiklyDialogFragment;
import com.tencent.tmes.tkuikly.ui.KuiklyFragment;
import com.tencent.tmes.tkuikly.utils.KNotify;
import com.tencent.tmes.tkuikly.utils.KTLog;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Router适配器【接入方无需关注】
 * 提供 Kuikly页面构建、 跳转、 销毁功能
 */
public class TMESKRRouterAdapter implements IKRRouterAdapter {

    private static final String TAG = "TMESKRRouterAdapter";
    public static final String PAGE_TYPE = "pageType";
    public static final String PAGE_INSTANCE_ID = "pageInstanceId";
    public static final String KEY_ANCHOR_VIEW_ID = "anchorViewId";
    public static final String CLOSE_PAGE_CALLBACK = "closePageCallback";

    /**
     * Host view that holds full-screen pages: it is made visible when a type-2 page is added and
     * set GONE once no type-2 page remains in the cache; its id is the default anchor for added
     * fragments.
     */
    public ViewGroup containerView;
    private FragmentManager fragmentManager;
    /**
     * Keyed by page instance id; LinkedHashMap keeps open order, so reversing the entries gives
     * newest-first when searching for the top page.
     */
    private LinkedHashMap<String, IKuiklyPage> fragmentCache = new LinkedHashMap<String, IKuiklyPage>();

    private IHostAPIHelper hostAPIHelper;
    private CodeFetcherHelper codeFetcherHelper;
    private ICodeFetcher codeFetcher;

    public TMESKRRouterAdapter(IHostAPIHelper hostAPIHelper, ICodeFetcher codeFetcher, CodeFetcherHelper fetcherHelper, ViewGroup containerView) {
        this.hostAPIHelper = hostAPIHelper;
        this.codeFetcher = codeFetcher;
        this.containerView = containerView;
        // The manager is read once here, so every page this adapter opens or closes goes through
        // the same FragmentManager until onDestroy clears it.
        this.fragmentManager = hostAPIHelper.getHostFragmentManager();
        this.codeFetcherHelper = fetcherHelper;
    }

    public void onDestroy() {
        onDestroyInternal();
    }

    /**
     * 前进到指定页面
     */
    @Override
    public void openPage(Context context, String pageName, final JSONObject pageData, final String assetsPath) {
        KTLog.i(TAG, "[RenderVC]start read DEX Data, pageName=" + pageName);
        if (codeFetcher == null || codeFetcherHelper == null) {
            KTLog.i(TAG, "[RenderVC]openPage failed, kuiklyCodeFetcher is null");
            return;
        }
        // getCodeLoadMode ignores the page name and always yields DEX.
        final KuiklyRenderCoreExecuteMode mode = getCodeLoadMode(pageName);
        // The lambda gets the result code, the fetch task, the local code path and the local
        // assets path; it returns null to satisfy the callback's return type.
        codeFetcherHelper.loadKuiklyCodeDir(context, pageName, pageData, assetsPath, mode, (resultCode, task, codeLocalPath, assetsPath_local) -> {
                // A null result code is mapped to -1 so it takes the failure branch below.
                int code = resultCode == null ? -1 : resultCode;
                if (code == 0) { // 成功
                    // Page name and data are taken from the task rather than the openPage
                    // arguments; the return value alone decides success, because a missing code
                    // file is only logged below.
                    boolean result = handleCodeFetcherResponse(mode, code, codeLocalPath, assetsPath_local, task.getPageName(), task.getPageData());
                    if (TextUtils.isEmpty(codeLocalPath) || !(new File(codeLocalPath).exists())) {
                        KTLog.i(TAG, "[RenderVC]dex file not fount, empty file");
                    }
                    // Fragment添加失败
                    if (!result) {
                        KTLog.i(TAG, "[RenderVC]openPage failed:" + pageName);
                        // A failed fragment add is handled like a failed fetch: an errorUrl or
                        // errorMsg from pageData is shown to the user.
                        handleExceptionCase(context, pageData);
                    } else {
                        KTLog.i(TAG, "[RenderVC]openPage success:" + pageName);
                    }
                } else {
                    // DEX 读取动态化资源失败
                    KTLog.e(TAG, "[RenderVC]on read DEX Data with Error, resultCode:" + code + ", mode:" + mode + ", pageName:" + pageName);
                    handleExceptionCase(context, pageData);
                }

                return null;
        });
    }

    /**
     * 此处不关闭页面，请使用 BizBridgeAPI.currentBridgeModule().closePage
     */
    @Override
    public void closePage(Context context) {
        KTLog.e(TAG, "use BizBridgeAPI.currentBridgeModule().closePage ");
    }

    /**
     * 根据pageInstanceId关闭指定页面
     */
    public void closeTargetPage(final String pageName, final String callbackId, JSONObject pageData) {
        if (hostActivityAlive() == false) {
            KTLog.e(TAG, "closeTargetPage failed, hostActivity dead");
            return;
        }

        if (TextUtils.isEmpty(pageName)) {
            KTLog.i(TAG, "closeTargetPage failed pageName empty");
            return;
        }
        // The name is passed on as a fragment tag and cache key, so callers must pass a full
        // instance id, for example one returned by getPageInstanceIdByName, not a bare page name.
        removePageInternal(pageName, callbackId, pageData);
    }

    /**
     * 根据页面名称查找缓存中所有对应的pageInstanceId
     */
    public List<String> getPageInstanceIdByName(String pageName) {
        List<String> instanceIds = new ArrayList<>();
        if (fragmentCache == null) {
            return instanceIds;
        }

        if (TextUtils.isEmpty(pageName)) {
            return instanceIds;
        }

        // Ids come back in open order; opening "Home" twice yields two ids of the form
        // "Home_<uuid>", oldest first.
        for (final Map.Entry<String, IKuiklyPage> entry : fragmentCache.entrySet()) {
            if (entry == null) {
                continue;
            }
            IKuiklyPage page = entry.getValue();
            if (page != null && page.getPageName() != null && TextUtils.equals(page.getPageName(), pageName)) {
                instanceIds.add(entry.getKey());
            }
        }
        return instanceIds;
    }

    /**
     * Returns false after onDestroy, because the helper is then null, and also while the host is
     * finishing or already destroyed.
     */
    public boolean hostActivityAlive() {
        if (hostAPIHelper == null) {
            return false;
        }

        if (hostAPIHelper.isHostFinishing()) {
            return false;
        }

        if (hostAPIHelper.isHostDestroyed()) {
            return false;
        }

        return true;
    }

    private boolean handleCodeFetcherResponse(KuiklyRenderCoreExecuteMode mode, int resultCode, String codeLocalPath, String assetsPath, String pageName, JSONObject pageData) {
        KTLog.i(TAG, "add new page : " +
                "pageName:" + pageName +
                ", mode:" + mode +
                ", codeLocalPath:" + codeLocalPath +
                ", assetsPath:" + assetsPath +
                ", pageData:" + (null == pageData ? "null" : pageData.toString()));

        // The caller only passes 0 today, but the check keeps this method safe to call with a raw
        // fetch result.
        if (resultCode != 0) {
            KTLog.e(TAG, "openPage failed, resultCode:" + resultCode);
            return false;
        }

        if (containerView == null) {
            KTLog.e(TAG, "openPage failed, containerView is null");
            return false;
        }

        if (hostActivityAlive() == false) {
            KTLog.e(TAG, "openPage failed, hostActivity dead");
            return false;
        }

        if (fragmentManager == null) {
            KTLog.e(TAG, "openPage failed, fragmentManager is null");
            return false;
        }

        // build openPage bundle params
        final int pageType = getPageType(pageData);
        IKuiklyPage iKuiklyPage = null;
        // Only type 1 creates a dialog; type 2 and any other value, such as 3, create a
        // KuiklyFragment.
        if (pageType == 1) {
            iKuiklyPage = new KuiklyDialogFragment();
        } else {
            iKuiklyPage = new KuiklyFragment();
        }

        iKuiklyPage.setPageType(pageType);
        String uuid = UUID.randomUUID().toString();
        // The id has the form "<pageName>_<uuid>", so several instances of one page can be open at
        // once and each has a unique tag.
        String pageInstanceId = getPageInstanceId(pageName, uuid);
        final Bundle bundle = buildLaunchBundle(pageInstanceId, mode, codeLocalPath, assetsPath, pageName, pageData);
        // The load callback keeps this adapter and the same launch bundle, so it can refer to the
        // instance id it was opened with.
        iKuiklyPage.setLoadCallback(new PageLoadStateCallback(this, bundle));

        if (iKuiklyPage.getCastFragment() != null) {
            iKuiklyPage.getCastFragment().setArguments(bundle);
        }

        if (iKuiklyPage instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) iKuiklyPage;
            try {
                // The instance id is used as the fragment tag so getPageRecordByName can find the
                // page again; the page is cached only if show does not throw.
                dialogFragment.show(fragmentManager, pageInstanceId);
                fragmentCache.put(pageInstanceId, iKuiklyPage);
                return true;
            } catch (Exception e) {
                KTLog.e(TAG, e.getLocalizedMessage());
                return false;
            }
        } else {
            // Non-dialog pages are attached to a view id taken from pageData, falling back to the
            // container.
            int anchorViewId = getAncherViewId(pageData);
            return addViewTypeFragment(anchorViewId, iKuiklyPage, pageInstanceId);
        }
    }

    /**
     * 添加的Fragment，目前分为Dialog(1)和普通页面(2)
     */
    private boolean addViewTypeFragment(int anchorViewId, IKuiklyPage iKuiklyPage, String pageInstanceId) {
        if (iKuiklyPage == null) {
            return false;
        }

        if (fragmentManager == null) {
            return false;
        }

        // Any page that is not a DialogFragment is assumed to be a plain Fragment; both page
        // classes created above satisfy this.
        Fragment fragment = (Fragment) iKuiklyPage;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            return false;
        }

        // Only full-screen pages force the container visible; other non-dialog types are added
        // without touching its visibility.
        if (iKuiklyPage.getPageType() == 2) {
            if (null != containerView && containerView.getVisibility() != View.VISIBLE) {
                containerView.setVisibility(View.VISIBLE);
            }
        }

        try {
            fragmentTransaction.add(anchorViewId, fragment, pageInstanceId);

            // On API 24 and above the commit runs synchronously, so the fragment is attached
            // before it is cached and true is returned; older versions queue the commit.
            if (TMESConstants.androidSDKVersion >= 24) {
                fragmentTransaction.commitNowAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }

            // The page is cached only after the commit call returns without an exception.
            fragmentCache.put(pageInstanceId, iKuiklyPage);
            return true;
        } catch (Exception e) {
            KTLog.e(TAG, e.getLocalizedMessage());
            return false;
        }
    }

    private void handleExceptionCase(Context context, JSONObject pageData) {
        if (pageData == null) {
            return;
        }

        if (hostActivityAlive() == false) {
            KTLog.e(TAG, "openPage failed, hostActivity dead");
            return;
        }

        // errorUrl takes precedence over errorMsg: when a URL is present, a web schema event is
        // sent and the toast is skipped.
        String errorUrl = pageData.optString("errorUrl");
        if (!TextUtils.isEmpty(errorUrl) && !TextUtils.isEmpty(TMESConstants.SCHEMA_HOST)) {
            String schema = "";
            try {
                // A host starting with "tmes_" takes the URL-encoded URL directly as url;
                // otherwise {"url": errorUrl} is JSON-encoded into pageParams, under a different
                // path.
                if (TMESConstants.SCHEMA_HOST.startsWith("tmes_")) {
                    schema = TMESConstants.SCHEMA_HOST + "://web?url=" + URLEncoder.encode(errorUrl, "UTF-8") + "&pausePlayer=0&backgroudColor=00000000";
                } else {
                    JSONObject params = new JSONObject();
                    params.put("url", errorUrl);
                    schema = TMESConstants.SCHEMA_HOST + "://web/transparentWeb?pageParams=" + URLEncoder.encode(params.toString(), "UTF-8") + "&pausePlayer=0&backgroudColor=00000000";
                }
            } catch (Exception e) {
                // Any encoding or JSON failure leaves schema empty, so no event is sent.
                KTLog.i(TAG, e.getLocalizedMessage());
            }

            if (!TextUtils.isEmpty(schema)) {
                TMESSchemaEvent event = new TMESSchemaEvent(schema);
                KNotify.send(event);
            }
            return;
        }

        String errorMsg = pageData.optString("errorMsg");
        // The toast needs both a message and a context, and is skipped if no host service is
        // registered.
        if (!TextUtils.isEmpty(errorMsg) && context != null) {
            ITMESKHostService hostService = TMESKServiceManager.getServiceInstance();
            if (hostService != null) {
                hostService.showToast(context, errorMsg);
            }
        }
    }

    /**
     * Examples: null or {} gives 2; {"pageType":3} gives 3; {"isDialogType":1,"pageType":2} gives
     * 1, because the older dialog flag is checked first.
     */
    private int getPageType(JSONObject pageData) {
        if (pageData == null) {
            return 2; //kPageTypeFullScreen;
        }

        // Dialog
        // make sure other key compatible with old pagetype
        int isDialog = pageData.optInt("isDialogType", 0);
        if (isDialog == 1) {
            return 1; //kPageTypeDialog;
        }

        return pageData.optInt(PAGE_TYPE, 2); //kPageTypeFullScreen
    }

    private int getAncherViewId(JSONObject pageData) {
        if (null == pageData) {
            if (null == containerView) {
                return View.NO_ID;
            }
            return containerView.getId();
        }

        // When pageData is present, containerView is dereferenced; handleCodeFetcherResponse has
        // already checked it is not null. An explicit -1 (View.NO_ID) also falls back to the
        // container id.
        int optInt = pageData.optInt(KEY_ANCHOR_VIEW_ID, containerView.getId());
        if (View.NO_ID != optInt) {
            return optInt;
        } else {
            return containerView.getId();
        }
    }

    /**
     * Counts cached pages of the given type; removeFragmentCache calls it with 2 to decide whether
     * the container can be hidden.
     */
    private int getPageTypeSize(int pagetype) {
        if (null == fragmentCache) {
            return 0;
        }

        if (fragmentCache.size() <= 0) {
            return 0;
        }

        int count = 0;
        for (final Map.Entry<String, IKuiklyPage> entry : fragmentCache.entrySet()) {
            if (entry == null) {
                continue;
            }
            final IKuiklyPage dialogInfo = entry.getValue();
            if (dialogInfo == null) {
                continue;
            }
            if (dialogInfo.getPageType() == pagetype) {
                count += 1;
            }
        }

        return count;
    }

    private boolean removePageInternal(final String pageName, final String callBackId, JSONObject pageData) {
        // The lookup uses the FragmentManager's tag, not the cache, so it only finds pages the
        // manager still holds.
        IKuiklyPage iKuiklyPage = getPageRecordByName(pageName);
        if (iKuiklyPage == null) {
            KTLog.i(TAG, "closePage failed, pageRecord null");
            // The cache entry is still dropped when no fragment is found, so a stale id does not
            // linger and container visibility is checked again.
            removeFragmentCache(pageName);
            return false;
        }

        if (fragmentManager == null) {
            return false;
        }

        // 回调
        String pageCloseEvent = null;
        if (pageData != null) {
            // The close event defaults to "" when the key is missing and stays null when pageData
            // itself is null.
            pageCloseEvent = pageData.optString("pageCloseEvent", "");
        }

        if (iKuiklyPage instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) iKuiklyPage;
            try {
                // 推荐使用 dismissAllowingStateLoss，解决极端场景因为 Activity 销毁也同时调用 DialogFragment dismiss 出现的崩溃问题
                dialogFragment.dismissAllowingStateLoss();
                // In the dialog branch the close callback is posted only if dismissing did not
                // throw.
                KNotify.send(new TMESKuiklyCloseCallback(callBackId, pageCloseEvent));
            } catch (Exception e) {
                KTLog.e(TAG, e.getLocalizedMessage());
            }

        } else {
            if (iKuiklyPage.getCastFragment() == null) {
                KTLog.e(TAG, "getCastFragment null");
                return false;
            } else {
                try {
                    FragmentManager fragmentManager = this.fragmentManager;

                    // On API 24 and above the removal commits synchronously, so the fragment is
                    // gone before the cache entry is dropped and the container check runs.
                    if (TMESConstants.androidSDKVersion >= 24) {
                        fragmentManager.beginTransaction().remove(iKuiklyPage.getCastFragment()).commitNowAllowingStateLoss();
                    } else {
                        fragmentManager.beginTransaction().remove(iKuiklyPage.getCastFragment()).commit();
                    }
                } catch (Exception e) {
                    KTLog.e(TAG, e.getLocalizedMessage());
                }
                // In the fragment branch the close callback is posted whether or not the removal
                // threw.
                KNotify.send(new TMESKuiklyCloseCallback(callBackId, pageCloseEvent));
            }
        }

        KTLog.i(TAG, "removePage:" + pageName);
        // Cache removal uses the same id as the tag lookup, then hides the container if no
        // full-screen page remains.
        removeFragmentCache(pageName);

        return true;
    }

    private KuiklyRenderCoreExecuteMode getCodeLoadMode(String pageName) {
        // 目前仅使用 DEX 模式
        return KuiklyRenderCoreExecuteMode.DEX;
    }

    private String getPageInstanceId(String pageName, String uuid) {
        return String.format("%s_%s", pageName, uuid);
    }

    /**
     * 通过FragmentManager按tag查找Page
     */
    private IKuiklyPage getPageRecordByName(String instanceId) {
        if (fragmentManager == null) {
            return null;
        }
        // Only fragments added by this adapter carry instance-id tags, which is what the cast to
        // IKuiklyPage relies on.
        Fragment fragment = fragmentManager.findFragmentByTag(instanceId);
        if (fragment != null) {
            return (IKuiklyPage) fragment;
        }
        return null;
    }

    /**
     * 传递参数给当前最上层的活跃页面
     */
    public void notifyToPage(JSONObject pageData) {
        // Finds the topmost visible page of any type, checking visible dialogs first, and delivers
        // the data to it.
        IKuiklyPage iKuiklyPage = getTopActivePage(false);
        if (iKuiklyPage == null) {
            KTLog.e(TAG, "notifyToPage failed, none active page ");
            return;
        }
        iKuiklyPage.notifyToPage(pageData);
    }

    public void notifyToGlobalPage(JSONObject pageData) {
        IKuiklyPage iKuiklyPage = getTopActivePage(false);
        if (iKuiklyPage == null) {
            KTLog.e(TAG, "notifyToPage failed, none active page ");
            return;
        }
        // Uses the same top-page lookup as notifyToPage and differs only in how the page receives
        // the data.
        iKuiklyPage.notifyToGlobalPage(pageData);
    }

    /**
     * 处理按键事件
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Even with onlyfullScreen set, a visible dialog is still chosen first; only the fallback
        // pass is limited to full-screen pages.
        IKuiklyPage iKuiklyPage = getTopActivePage(true);
        if (iKuiklyPage == null) {
            return false;
        }

        if (iKuiklyPage instanceof Fragment) {
            return iKuiklyPage.handleKeyCodeEvent(event);
        }
        return false;
    }

    private IKuiklyPage getTopActivePage(boolean onlyfullScreen) {
        if (fragmentCache == null || fragmentCache.size() <= 0) {
            return null;
        }

        // Dialogs are collected in open order so that reversing them below checks the most
        // recently opened dialog first.
        final LinkedHashMap<String, IKuiklyPage> dialogFragments = new LinkedHashMap<>();
        for (final Map.Entry<String, IKuiklyPage> entry : fragmentCache.entrySet()) {
            if (entry == null) {
                continue;
            }
            IKuiklyPage dialogInfo = entry.getValue();
            if (dialogInfo == null) {
                continue;
            }
            if (dialogInfo instanceof DialogFragment) {
                dialogFragments.put(entry.getKey(), dialogInfo);
            }
        }

        // 优先用Dialog
        if (dialogFragments.size() > 0) {
            // The newest dialog whose fragment is visible wins; hidden or detached dialogs are
            // skipped.
            List<Map.Entry<String, IKuiklyPage>> lastEntry = new ArrayList<>(dialogFragments.entrySet());
            Collections.reverse(lastEntry);
            for (final Map.Entry<String, IKuiklyPage> entry : lastEntry) {
                if (entry == null) {
                    continue;
                }
                IKuiklyPage dialogInfo = entry.getValue();
                if (dialogInfo != null && dialogInfo.getCastFragment() != null && dialogInfo.getCastFragment().isVisible()) {
                    // 有Dialog用Dialog
                    return dialogInfo;
                }
            }
        }

        // 逆续循环处理核心页面栈
        List<Map.Entry<String, IKuiklyPage>> lastEntry = new ArrayList<>(fragmentCache.entrySet());
        Collections.reverse(lastEntry);
        for (final Map.Entry<String, IKuiklyPage> entry : lastEntry) {
            if (entry == null) {
                continue;
            }
            IKuiklyPage dialogInfo = entry.getValue();
            // In full-screen-only mode, a visible page is returned only if its type is 2.
            if (onlyfullScreen) {
                if (dialogInfo == null || dialogInfo.getCastFragment() == null) {
                    continue;
                }
                if (dialogInfo.getCastFragment().isVisible() && dialogInfo.getPageType() == 2) {
                    // 只查找全屏最上层的用
                    return dialogInfo;
                }
            } else {
                if (dialogInfo != null && dialogInfo.getCastFragment() != null && dialogInfo.getCastFragment().isVisible()) {
                    // 最上层的用
                    return dialogInfo;
                }
            }
        }

        // 普通页面最上层找不到就算了，不处理最下层Page
        return null;
    }

    /**
     * Only references are dropped here; fragments already in the FragmentManager are not removed.
     */
    private void onDestroyInternal() {

        containerView = null;
        fragmentManager = null;

        if (fragmentCache != null) {
            fragmentCache.clear();
        }

        if (codeFetcherHelper != null) {
            // The helper's onDestroy is called before the field is nulled, since the field is its
            // only reference here.
            codeFetcherHelper.onDestroy();
        }

        codeFetcher = null;
        codeFetcherHelper = null;

        fragmentCache = null;
        hostAPIHelper = null;
    }

    /**
     * The container-visibility check runs even when the id was not in the cache.
     */
    private void removeFragmentCache(String instanceId) {
        if (fragmentCache == null) {
            return;
        }

        if (!TextUtils.isEmpty(instanceId) && fragmentCache.containsKey(instanceId)) {
            fragmentCache.remove(instanceId);
        }

        // 没有全屏页面时隐藏容器
        if (getPageTypeSize(2) <= 0) {
            if (null != containerView) {
                containerView.setVisibility(View.GONE);
            }
        }
    }

    private Bundle buildLaunchBundle(String instanceId, KuiklyRenderCoreExecuteMode mode, String codeLocalPath, String assetPath, String pageName, JSONObject pageData) {
        // The instance id is written into pageData; a non-null caller object is changed in place,
        // so the page can read its own id from its data.
        pageData = addPageInstanceID2PageData(instanceId, pageData);
        PageArgsBean args = new PageArgsBean();
        args.setMode(mode.name());
        args.setCodeLocalPath(codeLocalPath);
        args.setAssetsPath(assetPath);
        args.setPageName(pageName);
        args.setPageInstanceId(instanceId);
        args.setPageData(pageData.toString());

        Bundle bundle = new Bundle();
        // The page fragment reads its launch arguments from this "PageArgsBean" key.
        bundle.putParcelable("PageArgsBean", args);
        return bundle;
    }

    private JSONObject addPageInstanceID2PageData(String instanceId, JSONObject pageData) {
        String key = PAGE_INSTANCE_ID;
        if (pageData == null) {
            // Null data is replaced by a new object so the page always receives at least its
            // instance id; an existing pageInstanceId value is overwritten.
            pageData = new JSONObject();
        }
        try {
            pageData.put(key, instanceId);
        } catch (JSONException e) {
            KTLog.e(TAG, e.getLocalizedMessage());
        }

        return pageData;
    }

    /**
     * 将JSONObject递归转换为HashMap
     */
    public static HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = null;
            try {
                value = jsonObject.get(key);
            } catch (JSONException e) {
                // If get fails, the key is still stored with a null value.
                KTLog.e(TAG, e.getLocalizedMessage());
            }
            if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }
}
