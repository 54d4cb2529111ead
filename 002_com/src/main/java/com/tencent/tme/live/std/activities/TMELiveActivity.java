/*
 * Hosts the live screen as three fragments: a live fragment and a web-view fragment share the
 * content area, and a tab-bar fragment in the title bar holds references to both. Two notification
 * topics drive the rest of the UI. A player-zoom event hides or restores the surrounding chrome,
 * and a config-refresh event shows or replaces a resident Kuikly entrance page built from the
 * configured schema. Lifecycle callbacks come in pairs: network monitoring starts in onStart and
 * stops in onStop, networking and downloads switch state in onResume and onPause, and the
 * subscriptions made in onCreate are removed in onDestroy.
 */
package com.tencent.tme.live.std.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.TMEBaseActivity;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.framework.tools.NetworkStateMonitor;
import com.tencent.tme.live.framework.tools.SchemaDispatcher;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.std.notify.SubscriberManager;
import com.tencent.tme.live.std.repo.HttpRepos;
import com.tencent.tme.live.std.shatter.LiveFragment;
import com.tencent.tme.live.std.shatter.TabsBarFragment;
import com.tencent.tme.live.std.shatter.WebViewFragment;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.core.NotchProperty;
import com.tencent.tme.notification.TopicSubscriber;
import com.tencent.tmes.downloader.TMESDownloader;
import com.tencent.tmes.tkuikly.biz.KNotifyManager;
import com.tencent.tmes.tkuikly.biz.KUIInfoManager;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;
import com.tencent.tmes.tkuikly.util.KNetUtils;

public class TMELiveActivity extends TMEBaseActivity implements NetworkStateMonitor.NetworkStateChangeListener {

    private static final String TAG = "TMELiveActivity";

    private TMEImageView mBgImageView;
    private ViewGroup mTabBar;
    private TabsBarFragment mTabBarFragment;
    private TMEImageView mTitleBgImageView;
    private TMEImageView mBackBtnView;
    private SubscriberManager mSubscriberManager;
    private NetworkStateMonitor networkStateMonitor;
    /**
     * Only a Boolean true payload counts as zoomed; null or any non-Boolean payload takes the
     * restore branch. Zoomed hides the back button, tab bar and title background and paints the
     * background black; the restore branch shows them again and puts back the common background
     * image.
     */
    private final TopicSubscriber<Object> mPlayerZoomStateChanged = new TopicSubscriber<Object>() {
        @Override
        public void onEvent(String topicName, Object userInfo) {
            boolean bool = userInfo instanceof Boolean && (Boolean) userInfo;
            if (bool) {
                if (mBackBtnView != null) {
                    mBackBtnView.setVisibility(View.GONE);
                }
                if (mTabBar != null) {
                    mTabBar.setVisibility(View.GONE);
                }
                if (mBgImageView != null) {
                    mBgImageView.setImageResource(R.color.tme_black);
                }
                if (mTitleBgImageView != null) {
                    mTitleBgImageView.setVisibility(View.GONE);
                }
            } else {
                if (mBackBtnView != null) {
                    mBackBtnView.setVisibility(View.VISIBLE);
                }
                if (mTabBar != null) {
                    mTabBar.setVisibility(View.VISIBLE);
                }
                if (mBgImageView != null) {
                    mBgImageView.setImageResource(R.drawable.tmes_img_common_bg);
                }
                if (mTitleBgImageView != null) {
                    mTitleBgImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Any payload on the config-refresh topic re-reads the current schema and rebuilds the
     * entrance page.
     */
    private final TopicSubscriber<Object> mLiveConfigRefresh = new TopicSubscriber<Object>() {
        @Override
        public void onEvent(String topicName, Object userInfo) {
            showKuiklyEntrancePage();
        }
    };

    /**
     * Container for the resident entrance page; it is hidden in onCreate and shown only when a
     * non-empty entrance schema is dispatched.
     */
    private ViewGroup kuiklyResidentEntrance;

    /**
     * Schema last dispatched into the entrance container, or null when nothing is shown; it is
     * used to close that page before another is shown.
     */
    private String mLastEntranceSchema;

    /**
     * Set in onStop and consumed by the next tryForceUpdateKuiklyEntrance, so a forced refresh
     * happens only on a return from the background, not on the first resume.
     */
    private boolean hasEnterBackground = false;

    @Override
    protected FrameLayout getKuiklyRootView() {
        return findViewById(R.id.kuikly_root);
    }
    @Override
    protected int getLayoutId(){
        return R.layout.tme_live_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background so only the layout's own background views draw.
        getWindow().setBackgroundDrawable(null);
        // init must run before onStart, because it creates the network monitor that onStart
        // registers.
        init();
        attachKuiklyToHost();

        mBgImageView = findViewById(R.id.main_bg);
        mTitleBgImageView = findViewById(R.id.main_title_bg);
        kuiklyResidentEntrance = findViewById(R.id.kuikly_resident_entrance);
        kuiklyResidentEntrance.setVisibility(View.GONE);
        initBackIcon();
        mTabBar = findViewById(R.id.titlebar);

        // getFragmentByTag returns null whenever savedInstanceState is null. A fresh launch
        // therefore always builds new fragments, while a recreated activity reuses the ones
        // restored under these tags.
        Fragment liveFragment = getFragmentByTag("LiveFragment", savedInstanceState);
        if (liveFragment == null) {
            liveFragment = new LiveFragment();
        }
        addFragment(R.id.content, liveFragment, "LiveFragment");

        Fragment webViewFragment = getFragmentByTag("WebViewFragment", savedInstanceState);
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragment();
        }
        addFragment(R.id.content, webViewFragment, "WebViewFragment");

        Fragment tabFragment = getFragmentByTag("TabsBarFragment", savedInstanceState);
        if (tabFragment == null) {
            tabFragment = new TabsBarFragment();
        }
        // The cast relies on the "TabsBarFragment" tag only ever holding a TabsBarFragment; the
        // same holds for the two casts below.
        mTabBarFragment = (TabsBarFragment) tabFragment;
        mTabBarFragment.setWebViewFragment((WebViewFragment) webViewFragment);
        mTabBarFragment.setLiveFragment((LiveFragment) liveFragment);

        addFragment(R.id.titlebar, tabFragment, "TabsBarFragment");
        setBottomBarStatus();
        // The same subscriber instances are passed to NotifyEvent.remove in onDestroy, so these
        // fields must stay final.
        NotifyEvent.add("LivePlayerZoom", mPlayerZoomStateChanged);
        NotifyEvent.add("enterLiveConfigRefresh", mLiveConfigRefresh);
        // Time since ReportBiz's recorded enter time: for example, enter at 1000 ms and now 3500
        // ms reports 2500. It is reported only when the launch did not come from the pop TV launch
        // flag.
        long startTime = System.currentTimeMillis() - ReportBiz.getEnterTVTimeMs();
        if (!Globals.getGameBeanSafe().fromPopTvLaunch){
            ReportBiz.reportStartTrack(1,startTime);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The monitor is created in init during onCreate; the null check covers the case where it
        // was never created.
        if(networkStateMonitor != null){
            networkStateMonitor.register();
        }
    }

    @Override
    public void onStop() {
        TMELog.d("TMELiveActivity","onStop");
        super.onStop();
        if(networkStateMonitor != null){
            networkStateMonitor.unregister();
        }
        hasEnterBackground = true;
    }

    @Override
    public void onDestroy() {
        TMELog.d(TAG,"onDestroy");
        super.onDestroy();
        NotifyEvent.remove("LivePlayerZoom", mPlayerZoomStateChanged);
        NotifyEvent.remove("enterLiveConfigRefresh", mLiveConfigRefresh);
        if (mSubscriberManager != null) {
            mSubscriberManager.unRegisterEvent();
        }
        // Cleared so a destroyed instance leaves no pending forced refresh.
        hasEnterBackground = false;
    }

    private void init(){
        mSubscriberManager = new SubscriberManager(this);
        mSubscriberManager.registerEvent();
        NetAdapter.getInstance().initMinaConnect();
        HttpRepos.getEnterLiveConfig();
        // The activity is both the context and the listener; connection changes arrive in
        // onNetworkConnected.
        networkStateMonitor = new NetworkStateMonitor(this, this);
        // Starts UI info from the safe-area width; adapterNotchUI later calls it again with the
        // notch height on notched screens.
        KUIInfoManager.getInstance().initUIInfo(Globals.getGameBeanSafe().safeAreaWidth);
    }

    private void initBackIcon() {
        mBackBtnView = findViewById(R.id.img_back);
        mBackBtnView.setErrorResId(R.drawable.tmes_img_top_back_icon);
        String backIcon = Globals.getGlobalConfigSafe().getBackIcon();
        mBackBtnView.displayImage(backIcon);
        mBackBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab-bar fragment is finished before the activity itself.
                if (mTabBarFragment != null) {
                    mTabBarFragment.finish();
                }
                finish();
            }
        });
    }

    private Fragment getFragmentByTag(String tag, Bundle savedInstanceState) {
        // Returns null for an empty tag, a null saved state or a missing manager, and otherwise
        // the manager's fragment for that tag.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        if (savedInstanceState == null) {
            return null;
        }
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        return fm.findFragmentByTag(tag);
    }

    private void showKuiklyEntrancePage() {
        if (kuiklyResidentEntrance == null) {
            TMELog.i(TAG, "kuiklyResidentEntrance is null");
            return;
        }
        String entranceSchema = Globals.getGlobalConfigSafe().getTVConfigs().kuiklyEntranceSchema;
        if(TextUtils.isEmpty(entranceSchema)){
            TMELog.i(TAG,"kuiklyEntranceSchema is empty");
            // An empty schema closes any page shown earlier and hides the container.
            clearLastKuiklyPage();
            kuiklyResidentEntrance.setVisibility(View.GONE);
            return;
        }
        // The previously shown page is closed before dispatching the schema, so a
        // repeated config refresh does not stack a second copy of the page.
        clearLastKuiklyPage();
        kuiklyResidentEntrance.setVisibility(View.VISIBLE);
        // Dispatches the schema into the container through the container's view id.
        SchemaDispatcher.dispatcherSchema(kuiklyResidentEntrance.getContext(), entranceSchema,kuiklyResidentEntrance.getId());
        // Recorded only after dispatch, so clearLastKuiklyPage can close this page on the next
        // refresh.
        mLastEntranceSchema = entranceSchema;
        TMELog.i(TAG,"show kuiklyResidentEntrance, schema:" + entranceSchema);
    }

    private void clearLastKuiklyPage(){
        // The field is cleared before the checks, so even a schema with no page name is forgotten
        // and never retried.
        String lastEntranceSchema = mLastEntranceSchema;
        mLastEntranceSchema = null;
        if(TextUtils.isEmpty(lastEntranceSchema)){
            return;
        }
        // A close event is sent only when a page name can be derived from the old schema;
        // otherwise the old page gets no close event.
        String pageName = KNetUtils.getKuiklyPageName(lastEntranceSchema);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        TMELog.i(TAG,"clearLastKuiklyPage pagneName:" + pageName);
        sendEvent2KuiklyManager(TMESPageEvent.obtainClosePageEvent(pageName));
    }

    private void tryForceUpdateKuiklyEntrance() {
        // The flag is cleared before the schema check, so a resume without the force key still
        // uses up the background mark.
        if (!hasEnterBackground) {
            return;
        }
        hasEnterBackground = false;
        String schema = Globals.getGlobalConfigSafe().getTVConfigs().kuiklyEntranceSchema;
        if (!TextUtils.isEmpty(schema)) {
            //检查schema中是否有强制刷新key
            if (schema.contains("forceRefresh=1")) {
                TMELog.i(TAG,"tryForceUpdateKuiklyEntrance done");
                showKuiklyEntrancePage();
            }
        }
    }

    @Override
    protected void adapterNotchUI(NotchProperty notchProperty) {
        // Nothing is adjusted unless the notch property reports a notch.
        if (notchProperty == null || !notchProperty.isNotch()) {
            return;
        }

        if (mBackBtnView != null) {
            // The cast assumes the back button sits in a RelativeLayout; its left margin becomes
            // the notch height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackBtnView.getLayoutParams();
            if (params != null) {
                params.setMargins(notchProperty.getNotchHeight(), 0, 0, 0);
            }
        }

        if (mTabBarFragment != null) {
            mTabBarFragment.adapterNotchUI();
        }

        // An empty Bundle is passed only to get past the null-state check, so the lookup reaches
        // the FragmentManager; the bundle's contents are never read.
        LiveFragment liveFragment = (LiveFragment) getFragmentByTag("LiveFragment", new Bundle());
        if (liveFragment != null) {
            liveFragment.adapterNotchUI();
        }

        View contentView= findViewById( R.id.content);
        // Pads the content area on both left and right by the notch height, for example 80 px on
        // each side for an 80 px notch.
        contentView.setPadding(notchProperty.getNotchHeight(),0,notchProperty.getNotchHeight(),0);
        // Replaces the safe-area width that init set with the notch height.
        KUIInfoManager.getInstance().initUIInfo(notchProperty.getNotchHeight());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetAdapter.getInstance().onForeground();
        TMESDownloader.getInstance().resumeAll();
        // Runs after networking and downloads resume, so a forced entrance refresh happens in the
        // foreground.
        tryForceUpdateKuiklyEntrance();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Networking is switched to background mode before all downloads pause, reversing the
        // order used in onResume.
        NetAdapter.getInstance().onBackground();
        // 暂停下载任务
        TMESDownloader.getInstance().pauseAll();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the new intent's arrival with this instance's hash code; the intent itself is
        // not stored or read.
        TMELog.i("TMEActivityLifecycleCallback", " onActivityPaused:"
                + TMELiveActivity.class.getName() + ",hasCode:" + hashCode());
    }

    @Override
    public void onNetworkConnected(int level) {
        // Forwards the connection level to Kuikly unchanged.
        KNotifyManager.notifyNetStatusToKuikly(level);
    }
}
