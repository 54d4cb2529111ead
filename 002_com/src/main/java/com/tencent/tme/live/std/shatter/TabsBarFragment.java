/*
 * Shows a row of top tabs and switches the screen between a live fragment and a web view fragment
 * when a tab is chosen. setViews builds the adapter, fills it from the globally cached tab list,
 * then fetches a fresh list over HTTP. Selecting a tab updates its images, reports the change and
 * calls launch, which hides one fragment and shows the other. setLiveFragment and
 * setWebViewFragment must be called before a tab is selected, or the fragment switch is skipped.
 * Time spent on a tab is measured from tabShowStartTime and reported on tab change, pause, finish
 * and destroy.
 */
package com.tencent.tme.live.std.shatter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.BackIconBean;
import com.tencent.tme.live.framework.model.TVTabInfo;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.framework.shatter.BaseNotifyFragment;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.tools.SchemaDispatcher;
import com.tencent.tme.live.framework.tools.TextUtil;
import com.tencent.tme.live.framework.view.adapter.TabLayoutAdapter;
import com.tencent.tme.live.framework.view.base.BgWebDialog;
import com.tencent.tme.live.framework.view.base.TMETabView;
import com.tencent.tme.live.std.repo.HttpRepos;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.core.NotchProperty;
import com.tencent.tme.tools.DeviceUtils;
import com.tencent.tmes.tkuikly.biz.KUIInfoManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TabsBarFragment extends BaseNotifyFragment {
    public static final String TAG = "TabsBarFragment";
    private LinearLayout mLinearLayout;
    private LiveFragment mLiveFragment;
    private final List<TVTabInfo> mList = new ArrayList<>();
    private TabLayoutAdapter<TVTabInfo> mTabInfoTabLayoutAdapter;
    /**
     * Tab last passed to launch; reportTabChange runs before launch, so there it still holds the
     * previous tab.
     */
    private TVTabInfo mCurrentTabInfo;
    private WebViewFragment mWebViewFragment;
    /**
     * Both start at -1 so the first launch never matches the repeat check.
     */
    private int mCurrentIndex = -1;
    private int mCurrentTabId = -1;
    /**
     * Start of the current dwell period in milliseconds; 0 means no period is running and
     * reportTabDismiss does nothing.
     */
    private long tabShowStartTime = 0;
    /**
     * 首次选中的 tab
     */
    private boolean initialTabSelected = true;

    private View mFeedBack;

    private String lastWebUrl = "";
    private View mRootView;

    @Override
    protected int getLayoutResId() {
        return R.layout.tmes_live_tabbar_fragment;
    }


    /**
     * A null or empty list becomes a single tab with id 1 marked default, so the bar is never
     * built from nothing; a non-empty list is returned as is.
     */
    private List<TVTabInfo> addDefMatchTab(List<TVTabInfo> list) {
        if (list != null && list.size() > 0) {
            return list;
        } else {
            List<TVTabInfo> defList = new ArrayList<>();
            TVTabInfo defTabInfo = new TVTabInfo();
            defTabInfo.id = 1;
            defTabInfo.isDefault = true;
            defList.add(defTabInfo);
            return defList;
        }
    }

    @Override
    protected void bindViews(View view) {
        mRootView = view;
        mLinearLayout = view.findViewById(R.id.tabs_layout);
        mFeedBack = view.findViewById(R.id.tab_feedback);

    }

    /**
     * Checks each tab in order and returns at the first hit, so with fromPopTvLaunch set, a
     * default tab placed before a match tab still wins: for [default web tab, match tab] the
     * result is 0. With no hit, or an empty list, the result is 0.
     */
    private int getDefaultIndex() {
        for (int i = 0; i < mList.size(); i++) {
            TVTabInfo tabInfo = mList.get(i);
            if (Globals.getGameBeanSafe().fromPopTvLaunch && tabInfo.isMatchTab()) {
                return i;
            } else if (tabInfo.isDefault) {
                return i;
            }
        }
        return 0;
    }

    private void initFeedBack() {
        // Read once here and captured by the click listener, so a changed URL takes effect only
        // when this method runs again from onNotify.
        final String feedbackUrl = Globals.getGlobalConfigSafe().getTVConfigs().feedbackUrl;
        if (TextUtils.isEmpty(feedbackUrl)) {
            mFeedBack.setVisibility(View.GONE);
        } else {
            mFeedBack.setVisibility(View.VISIBLE);
            // For deviceType 2 the button gets a right margin of 113 dp, converted to pixels.
            if (Globals.getGameBeanSafe().deviceType == 2) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFeedBack.getLayoutParams();
                if(layoutParams != null && mFeedBack.getContext() != null) {
                    layoutParams.rightMargin = DeviceUtils.dip2px(mFeedBack.getContext(), 113);
                }
            }
        }

        // The listener is attached even when the button is hidden.
        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                ReportBiz.reportClickAction("UserFeedback", ReportBiz.getEnterTVTime());
                // URLs starting with http in any case open in a dialog; any other value goes to
                // the schema dispatcher.
                if (feedbackUrl != null && feedbackUrl.toLowerCase().startsWith("http")) {
                    BgWebDialog dialog = new BgWebDialog(view.getContext(), feedbackUrl);
                    dialog.show();
                } else {
                    SchemaDispatcher.dispatcherSchema(view.getContext(), feedbackUrl);
                }
            }
        });
    }

    @Override
    protected void setViews() {
        addEvent("initConfigRefresh");
        addEvent("enterLiveConfigRefresh");
        mTabInfoTabLayoutAdapter = new TabLayoutAdapter<TVTabInfo>(mList, mLinearLayout) {

            @Override
            public View getView(View contentview, int i, TVTabInfo tabInfo) {
                // Reuses the given view when present; returns null when the fragment has no
                // activity yet.
                if (contentview == null) {
                    Activity mContext = TabsBarFragment.this.getActivity();
                    if (mContext == null) {
                        TMELog.d(TAG, "getView, mContext is null");
                        return null;
                    }
                    contentview = LayoutInflater.from(mContext).inflate(R.layout.tme_titlebar_tab_item,
                            mLinearLayout, false);
                }
                TMETabView tabView = contentview.findViewById(R.id.tab_bg);
                tabView.setTouchable(false);
                contentview.setTag(tabInfo);
                return contentview;
            }

            @Override
            public void setSelectTab(View view, TVTabInfo tabInfo, int i) {
                TMETabView tabView = view.findViewById(R.id.tab_bg);
                tabView.setCheck(true);
                tabView.setErrorResId(tabInfo.isMatchTab() ? R.drawable.tmes_img_top_tabbar_live_act_bg : R.drawable.tmes_img_top_tabbar_live_def_bg);
                tabView.displayImage(tabInfo.actBack);
                // Records the selected tab id in KUIInfoManager.
                KUIInfoManager.getInstance().setCurrentTopTabId(tabInfo.id);
                reportTabChange(tabInfo);
                launch(i, tabInfo);
            }

            @Override
            public void setUnSelectTab(View view, TVTabInfo tabInfo, int i, int i1) {
                TMETabView tabView = view.findViewById(R.id.tab_bg);
                tabView.setCheck(false);
                tabView.setErrorResId(tabInfo.isMatchTab() ? R.drawable.tmes_img_top_tabbar_live_bg : R.drawable.tmes_img_top_tabbar_live_def_bg);
                tabView.displayImage(tabInfo.back);
            }
        };
        initFeedBack();
        // Renders the cached list at once; loadData may render again only if that cache was empty.
        usePreLoadTabList();
        loadData();
    }

    public void setLiveFragment(LiveFragment mLiveFragment) {
        this.mLiveFragment = mLiveFragment;
    }

    public void setWebViewFragment(WebViewFragment mWebViewFragment) {
        this.mWebViewFragment = mWebViewFragment;
    }

    private void launch(int index, TVTabInfo tab) {
        mCurrentTabInfo = tab;
        // Reselecting the current index with the same tab id does not reload the fragment or the page.
        if (mCurrentIndex == index && mCurrentTabId == tab.id) {
            return;
        }
        mCurrentIndex = index;
        mCurrentTabId = tab.id;
        if (tab.isMatchTab()) {
            launchLiveFragment();
            // When leaving a web tab whose URL contained playbackVideo=1 for a match tab, the
            // hidden web view is loaded with a blank page so that page does not stay loaded behind
            // the live fragment.
            if (lastWebUrl != null && lastWebUrl.contains("playbackVideo=1") && mWebViewFragment != null) {
                mWebViewFragment.loadUrl("about:blank", null, null);
            }
            lastWebUrl = "";
        } else {
            lastWebUrl = tab.url;
            launchWebView(lastWebUrl);
        }
    }

    private void launchLiveFragment() {
        if (mLiveFragment == null) return;
        if (mWebViewFragment == null) return;
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved.
        getFragmentManager().beginTransaction().hide(mWebViewFragment).show(mLiveFragment).commitAllowingStateLoss();
        mLiveFragment.onLiveTabSelected(true);
    }

    private void launchWebView(String url) {
        if (mLiveFragment == null) return;
        if (mWebViewFragment == null) return;
        mLiveFragment.onLiveTabSelected(false);
        getFragmentManager().beginTransaction().hide(mLiveFragment).show(mWebViewFragment).commitAllowingStateLoss();
        // Colors come from the tab URL's query, so a tab URL with webBgColor=1A2B3C paints the
        // page background with #1A2B3C; a missing or bad value passes null.
        Integer webBgColor = queryDecodeParameterColor(url, "webBgColor");
        Integer errorBgColor = queryDecodeParameterColor(url, "errorBgColor");
        mWebViewFragment.loadUrl(url, webBgColor, errorBgColor);
    }

    private void loadData() {
        // Captured before the request, so the callback can tell whether the cache was empty when
        // loading started.
        List<TVTabInfo> tabs = Globals.getGlobalConfigSafe().getTabList();
        HttpRepos.getTvTabList(new HttpRepos.ReposListener<List<TVTabInfo>>() {
            @Override
            public void callback(List<TVTabInfo> data) {
                // A non-empty result always replaces the cached list, but the bar is re-rendered
                // only if the cache was empty at start; otherwise the new list is shown the next
                // time setViews runs.
                if (!data.isEmpty()) {
                    Globals.getGlobalConfigSafe().setTabList(data);
                    if (tabs == null || tabs.size() <= 0) {
                        usePreLoadTabList();
                    }
                }
            }
        }, new HttpRepos.ReposListener<BackIconBean>() {
            @Override
            public void callback(BackIconBean data) {
                if (data != null) {
                    Globals.getGlobalConfigSafe().setBackIcon(data.getBackIcon());
                }
            }
        });

    }


    public static String queryDecodeParameter(String url, String name) {
        try {
            Uri uri = Uri.parse(url);
            // getQueryParameter already decodes the value and URLDecoder decodes it again, so a
            // plus sign in the value becomes a space.
            String encodeText = uri.getQueryParameter(name);
            // A missing parameter gives null, which makes URLDecoder throw; the catch turns that
            // into an empty string.
            String decodeText = URLDecoder.decode(encodeText, "UTF-8");
            return decodeText;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return "";
        }
    }

    public static Integer queryDecodeParameterColor(String url, String name) {
        String colorStr = queryDecodeParameter(url, name);
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }
        try {
            // A leading # is added if absent, so "FF0000" and "#FF0000" parse the same; anything
            // Color.parseColor rejects yields null.
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            int color = Color.parseColor(colorStr);
            return color;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return null;
        }
    }


    @Override
    public void adapterNotchUI() {
        NotchProperty property = Globals.mNotchProperty;
        if (property == null || !property.isNotch()) return;
        int notchHeight = property.getNotchHeight();
        if (mRootView != null) {
            // Pads only the right edge, by the notch height.
            mRootView.setPadding(0, 0, notchHeight, 0);
        }
    }

    //切换tab事件上报
    private void reportTabChange(TVTabInfo info) {

        // 首次进入时， 使用默认tab
        if (initialTabSelected) {
            tabShowStartTime = System.currentTimeMillis();
        }

        int startTabId = mCurrentTabId;
        if (mCurrentTabInfo != null) {
            startTabId = mCurrentTabInfo.id;
        }
        int endTabId = mCurrentTabId;
        if (info != null) {
            endTabId = info.id;
        }

        // Reports only when the tab id changes: with previous tab 1, new tab 5 and 30 seconds
        // elapsed, it sends stay time (1, 30, 3), restarts the timer and sends ChangeTab with "1"
        // and "5".
        if (startTabId != endTabId) {
            if (info != null) {
                //非首次
                if (!initialTabSelected) {
                    if (tabShowStartTime > 0) {
                        int playTime = (int) ((System.currentTimeMillis() - tabShowStartTime) / 1000);
                        ReportBiz.reportTabStayTime(startTabId, playTime, 3);
                    }
                    tabShowStartTime = System.currentTimeMillis();
                    ReportBiz.reportClickAction("ChangeTab", String.valueOf(startTabId), String.valueOf(endTabId));
                }
            }
        }
        initialTabSelected = false;
    }


    //离开tab事件上报
    private void reportTabDismiss(int end_type) {
        // Resetting to 0 below makes a later call a no-op until onResume restarts the timer, so
        // finish followed by onDestroy reports only once.
        if (tabShowStartTime == 0) return;
        int playTime = (int) ((System.currentTimeMillis() - tabShowStartTime) / 1000);
        // Reports 0 as the tab id when no tab has been selected.
        ReportBiz.reportTabStayTime(mCurrentTabInfo == null ? 0 : mCurrentTabInfo.id, playTime, end_type);
        tabShowStartTime = 0;
    }

    @Override
    protected void onNotify(String key, Object value) {
        if ("enterLiveConfigRefresh".equals(key)) {
            initFeedBack();
        }
    }

    public void finish() {
        reportTabDismiss(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportTabDismiss(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new dwell period each time the fragment resumes.
        tabShowStartTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reportTabDismiss(1);
        lastWebUrl = "";
    }

    @Override
    public boolean onBackPressed() {
        // The web view's history is consumed first; only when it cannot go back does the default
        // handling run.
        if (mWebViewFragment != null && mWebViewFragment.goBack()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    private void usePreLoadTabList() {
        List<TVTabInfo> tabInfoList = Globals.getGlobalConfigSafe().getTabList();
        List<TVTabInfo> tabs = addDefMatchTab(tabInfoList);
        // The list from addDefMatchTab is never empty, so this check always passes.
        if (tabs != null && tabs.size() > 0) {
            mList.clear();
            for (TVTabInfo bean : tabs) {
                // Keeps match tabs and tabs whose normal and active images are both http URLs;
                // other tabs are dropped.
                if (bean.isMatchTab() || (TextUtil.isHttpUrl(bean.back)
                        && TextUtil.isHttpUrl(bean.actBack))
                ) {
                    mList.add(bean);
                }
            }
            // Computed on the filtered list; if every tab was dropped it is 0 and the check below
            // skips the entry report.
            int defaultIndex = getDefaultIndex();
            TMELog.d(TAG, "usePreLoadTabList defaultIndex=" + defaultIndex);
            mTabInfoTabLayoutAdapter.setDefaultSelect(defaultIndex);
            mTabInfoTabLayoutAdapter.notifyDataSetChanged();
            // defaultIndex points into the filtered list
            if (defaultIndex < mList.size()) {
                ReportBiz.reportEnterTVInfo(mList.get(defaultIndex).id);
            }
        }
    }

}
