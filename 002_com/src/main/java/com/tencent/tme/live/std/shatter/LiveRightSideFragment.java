/*
 * Drives the right-side panel of a live room: a per-room tab list from HttpRepos fills a tab bar,
 * the chat tab shows a ChatView in the content group, and any other tab opens its URL in a
 * WebDialog. setViews builds the adapter over mList, registers events, then calls loadData, whose
 * callback fills mList and selects the chat tab without a user click. Taps flow from
 * shouldInterceptClick to onTabItemClick to launch. onNotify forwards chat events to mChatView,
 * which exists only once the chat tab has launched.
 */
package com.tencent.tme.live.std.shatter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.chat.ChatView;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.model.RightTabsBean;
import com.tencent.tme.live.framework.model.TVTabInfo;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.framework.shatter.BaseNotifyFragment;
import com.tencent.tme.live.framework.tools.ArrayUtil;
import com.tencent.tme.live.framework.view.adapter.TabLayoutAdapter;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.framework.view.base.TMETabView;
import com.tencent.tme.live.framework.view.base.WebDialog;
import com.tencent.tme.live.std.repo.HttpRepos;
import com.tencent.tme.log.TMELog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LiveRightSideFragment extends BaseNotifyFragment {

    public static final String TAG = "LiveRightSideFragment";
    /**
     * Names passed to addEvent in setViews; onNotify switches on these same strings.
     */
    private static final String[] mEvents = new String[]{"noSendChatMsg", "receiverChatMsg", "updateMatchInfo", "operationChatMsg", "enterRoomConfigRefresh", "questionVoteMsg"};
    private LinearLayout mTabBar;
    private FrameLayout mContentGroup;
    private TabLayoutAdapter<TVTabInfo> mTabInfoTabLayoutAdapter;
    /**
     * The adapter's backing list, refilled in place with clear and addAll so the adapter keeps the
     * same reference.
     */
    private final List<TVTabInfo> mList = new ArrayList<TVTabInfo>();
    private ChatView mChatView;
    /**
     * -1 until a tab is selected; after a web tab click it is restored, so it only settles on chat
     * tab indices.
     */
    private int mCurrentPosition = -1;

    /**
     * Fallback used when the server returns null: one tab entry with id 1, with the tab bar
     * hidden.
     */
    private RightTabsBean createDefaultChatTabData() {
        RightTabsBean rightTabsBean = new RightTabsBean();
        List<TVTabInfo> tvTabInfos = new ArrayList<TVTabInfo>();
        TVTabInfo dataBean = new TVTabInfo();
        dataBean.id = 1;
        tvTabInfos.add(dataBean);
        rightTabsBean.setTvTabInfos(tvTabInfos);
        rightTabsBean.setHideTabBar(true);
        return rightTabsBean;
    }

    private int getChatTabIndex() {
        for (int i = 0; i < mList.size(); i++) {
            TVTabInfo info = mList.get(i);
            if (info.isChatTab()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Falls back to index 0 when no entry is flagged isDefault, e.g. three tabs with none flagged
     * select the first.
     */
    private int getDefaultIndex() {
        for (int i = 0; i < mList.size(); i++) {
            TVTabInfo info = mList.get(i);
            if (info.isDefault) {
                return i;
            }
        }
        return 0;
    }

    private void launch(int prePosition, int currentPosition, TVTabInfo info) {
        Log.i(TAG, "prePosition:" + prePosition + ", currentPosition:" + currentPosition);
        // Selecting the tab that is already current (the chat tab; a web tab never stays
        // current) does nothing, so the chat view is not refreshed.
        if (prePosition == currentPosition) {
            return;
        }
        if (info.isChatTab()) {
            launchChatTab(currentPosition, info);
        } else {
            launchWebTab(currentPosition, info);
        }
    }

    /**
     * The ChatView is created once and reused; the indexOfChild check keeps a repeat launch from
     * adding it to the content group a second time.
     */
    private void launchChatTab(int prePosition, TVTabInfo info) {
        Activity activity = getActivity();
        // Nothing is built or shown once the hosting activity is gone or finishing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (mChatView == null) {
            mChatView = new ChatView(activity);
        }
        if (mContentGroup.indexOfChild(mChatView) == -1) {
            mContentGroup.addView(mChatView);
        }
        mChatView.setVisibility(View.VISIBLE);
        mChatView.refreshEnterRoomConfig();

    }

    private void launchWebTab(int prePosition, TVTabInfo info) {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // A new dialog is created on each call, so tapping a web tab twice opens two dialogs.
        new WebDialog(activity, info.url).show();
    }

    private void loadData() {
        HttpRepos.getChatTabList(Globals.getCurrentRoom().id, new HttpRepos.ReposListener<RightTabsBean>() {
            @Override
            public void callback(RightTabsBean rightTabsBean) {
                boolean hideTabBar = false;
                if (rightTabsBean == null) {
                    TMELog.e(TAG, "rightTabsBean is null");
                    // From here on the default bean is used, so the tab bar is hidden and a single
                    // tab is shown.
                    rightTabsBean = createDefaultChatTabData();
                }
                List<TVTabInfo> list = rightTabsBean.getTvTabInfos();
                if (rightTabsBean != null) {
                    hideTabBar = rightTabsBean.isHideTabBar();
                }
                mTabBar.setVisibility(hideTabBar ? View.GONE : View.VISIBLE);

                // An empty list leaves the previous tabs and views untouched.
                if (!list.isEmpty()) {
                    mList.clear();
                    mList.addAll(list);
                    mTabInfoTabLayoutAdapter.setDefaultSelect(getDefaultIndex());
                    mTabInfoTabLayoutAdapter.notifyDataSetChanged();
                    int chatTabIndex = getChatTabIndex();
                    // Checked against the tab bar's child count because the tab views come from
                    // notifyDataSetChanged; isUserClick false keeps this automatic selection out
                    // of the click report.
                    if (chatTabIndex >= 0 && chatTabIndex < mTabBar.getChildCount()) {
                        onTabItemClick(mTabBar.getChildAt(chatTabIndex), chatTabIndex, false);
                    }

                }
            }
        });
    }

    private void onTabItemClick(View v, int index, boolean isUserClick) {
        TVTabInfo dataBean = mList.get(index);
        TabItemHolder tag = (TabItemHolder) v.getTag();
        // Captured before mCurrentPosition is overwritten, so launch and reportTabChange can
        // compare old and new positions.
        int prePosition = mCurrentPosition;
        mCurrentPosition = index;
        // Runs after mCurrentPosition is set, so the check mark reflects whether the tapped tab is
        // the chat tab.
        tag.bgView.setCheck(isChatTab());
        if (isUserClick) {
            reportTabChange(prePosition, dataBean);
        }
        launch(prePosition, index, dataBean);
        // A web tab only opens its dialog over the chat: it does not stay current, so tapping it
        // again opens it again and isChatTab() keeps telling the shown chat tab.
        if (!dataBean.isChatTab()) {
            mCurrentPosition = prePosition;
        }
    }

    private void reportTabChange(int prePosition, TVTabInfo info) {
        // mCurrentPosition already holds the new index here, and the report uses it 1-based:
        // moving from index 0 to index 2 sends "3", and tapping index 0 again sends nothing.
        if (prePosition != mCurrentPosition) {
            ReportBiz.reportClickAction("ChatTab", String.valueOf(mCurrentPosition + 1));
        }
    }

    @Override
    protected void bindViews(View rootView) {
        mTabBar = rootView.findViewById(R.id.right_side_tabBar);
        mContentGroup = rootView.findViewById(R.id.right_side_content);
        // Hidden until the loadData callback reads the hide flag.
        mTabBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tme_live_right_side_fragment;
    }

    public boolean isChatTab() {
        // The bounds checks cover the initial -1 and a list that was refilled with fewer entries.
        return mCurrentPosition >= 0 && mCurrentPosition < mList.size() && mList.get(mCurrentPosition).isChatTab();
    }

    @Override
    protected void onNotify(String type, Object obj) {
        switch (type) {
            case "noSendChatMsg": {
                // The payload is turned into text with toString, so this branch expects a non-null
                // object.
                String chatString = obj.toString();
                if (mChatView != null) {
                    mChatView.setEditText(chatString);
                }
                break;
            }
            case "receiverChatMsg": {
                // Chat events that arrive before the ChatView exists are dropped; after new
                // messages are added, the input text is cleared.
                LinkedList<ChatMsgBean> chatMsgList = (LinkedList<ChatMsgBean>) ArrayUtil.castToLinkList(obj, ChatMsgBean.class);
                if (mChatView != null) {
                    mChatView.addChatMsgList(chatMsgList);
                    mChatView.setEditText("");
                }
                break;
            }
            case "operationChatMsg": {
                ChatMsgBean chatMsgBeanOperation = (ChatMsgBean) obj;
                if (mChatView != null) {
                    mChatView.showOperationNotice(chatMsgBeanOperation);
                }
                break;
            }
            case "enterRoomConfigRefresh": {
                if (mChatView != null) {
                    mChatView.refreshEnterRoomConfig();
                }
                break;
            }
        }
    }

    @Override
    protected void setViews() {
        // Built over mList and mTabBar, so bindViews must have bound the tab bar before this runs.
        mTabInfoTabLayoutAdapter = new TabLayoutAdapter<TVTabInfo>(mList, mTabBar) {
            @Override
            public boolean shouldInterceptClick(View v, int clickItemIndex) {
                // Out-of-range indices are ignored, but the method returns true for every index.
                if (clickItemIndex >= 0 && clickItemIndex < mList.size()) {
                    onTabItemClick(v, clickItemIndex, true);
                }
                return true;
            }

            @Override
            public void setSelectTab(View view, TVTabInfo dataBean, int i) {
            }

            @Override
            public void setUnSelectTab(View view, TVTabInfo dataBean, int i, int i1) {
            }

            @Override
            public View getView(View convertView, int position, TVTabInfo data) {
                TMELog.d(TAG, "getView, position=" + position + ", " + data);
                // Inflates only when there is no view to reuse; width 0 with weight 1 makes tabs
                // share the bar equally.
                if (convertView == null) {
                    Activity activity = getActivity();
                    // Falls back to the global context when the fragment is not attached to an
                    // activity.
                    Context context = activity == null ? Globals.getContext() : activity;
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    convertView = layoutInflater.inflate(R.layout.tme_common_tab_item, mTabBar, false);
                    //设置自动平分父容器
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) convertView.getLayoutParams();
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                }
                // A fresh holder is attached on every call, so a reused view is rebound to its new
                // position's data.
                TabItemHolder tabItemHolder = new TabItemHolder();
                convertView.setTag(tabItemHolder);
                tabItemHolder.bgView = convertView.findViewById(R.id.tab_bg);
                tabItemHolder.fgView = convertView.findViewById(R.id.tab_fg);
                tabItemHolder.bgView.setTouchable(false);
                tabItemHolder.bgView.setErrorResId(R.drawable.tmes_img_right_tabbar_bg, R.drawable.tmes_img_right_tabbar_act_bg);
                // The chat tab shows its active images, with a bundled chat icon if loading fails;
                // other tabs show their normal images with no icon fallback.
                if (data.isChatTab()) {
                    tabItemHolder.bgView.setUrl(data.actBack, data.actBack, true);
                    tabItemHolder.fgView.setErrorResId(R.drawable.tmes_img_right_tabbar_chat, R.drawable.tmes_img_right_tabbar_chat);
                    tabItemHolder.fgView.setUrl(data.actIcon, data.actIcon, true);
                } else {
                    tabItemHolder.bgView.setUrl(data.back, data.back, false);
                    tabItemHolder.fgView.setErrorResId(0, 0);
                    tabItemHolder.fgView.setUrl(data.icon, data.icon, false);
                }
                return convertView;
            }
        };
        // Events are registered before the first load, so chat events can be received while the
        // tab list is still loading.
        addEvent(mEvents);
        loadData();
    }

    /**
     * Stored as each tab view's tag; onTabItemClick reads it back to update the check state.
     */
    private static class TabItemHolder {
        public TMETabView bgView;
        public TMEImageView fgView;
    }
}
