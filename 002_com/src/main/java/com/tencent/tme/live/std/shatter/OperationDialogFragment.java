/*
 * Hosts an overlay layer that opens a WebDialog for each "openNewWebview" event and keeps the open
 * ones in a list so onDestroy can dismiss any still showing. bindViews stores the root and pushes
 * the question container below the stacked top bars. update pads the root sideways on notched
 * screens. The dialog list is created on the first show, shrinks as dialogs are dismissed, and is
 * set to null when the fragment closes them.
 */
package com.tencent.tme.live.std.shatter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.shatter.BaseNotifyFragment;
import com.tencent.tme.live.framework.tools.ScreenUtil;
import com.tencent.tme.live.framework.view.base.WebDialog;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.core.NotchProperty;

import java.util.ArrayList;
import java.util.List;

public class OperationDialogFragment extends BaseNotifyFragment {

    /**
     * Registered in setViews; onNotify acts only on openNewWebview, whose payload is the URL
     * string.
     */
    private static final String[] mEvents = new String[]{"enterRoomConfigRefresh", "questionVoteMsg", "openNewWebview"};
    private FrameLayout containerQuestion;
    private View mRootView;
    /**
     * Dialogs opened here and not yet dismissed; null before the first show and again after
     * closeWebDialog.
     */
    private List<WebDialog> webDialogList;

    @Override
    protected void bindViews(View rootView) {
        mRootView = rootView;
        containerQuestion = rootView.findViewById(R.id.container_question);
        adjustLocation();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tme_operation_dialog;
    }

    @Override
    protected void onNotify(String type, Object obj) {
        if ("openNewWebview".equals(type)) {
            showSingleInstanceWebDialog((String) obj);
        }
    }

    public void notifyZoomState(boolean zoomState) {
        TMELog.i("notifyZoomState:" + zoomState);
    }

    @Override
    protected void setViews() {
        addEvent(mEvents);
    }

    public void update() {
        NotchProperty notchProperty = Globals.mNotchProperty;
        if (notchProperty != null) {
            if (notchProperty.isNotch()) {
                View rootView = mRootView;
                if (rootView != null) {
                    int notchHeight = notchProperty.getNotchHeight();
                    // Both sides get the notch height, e.g. a 80 px notch insets left and right by
                    // 80 px; without a notch the padding is unchanged.
                    rootView.setPadding(notchHeight, 0, notchHeight, 0);
                }
            }
        }
    }

    /**
     * 根据顶部各栏高度调整问题容器的上边距
     */
    private void adjustLocation() {
        float tabHeight = getResourceDimen(R.dimen.tme_live_tab_height);
        float topBarHeight = getResourceDimen(R.dimen.tme_right_slide_topbar_height);
        float tabBarHeight = getResourceDimen(R.dimen.tme_right_shatter_tabbar_height);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerQuestion.getLayoutParams();
        // The pixel heights are summed before truncating to int, e.g. 40 + 50 + 30.5 = 120.5 gives
        // a 120 px top margin.
        layoutParams.topMargin = (int) (tabHeight + topBarHeight + tabBarHeight);
        containerQuestion.setLayoutParams(layoutParams);
    }

    private float getResourceDimen(int id) {
        // Reads through mRootView, so it works only after bindViews has stored the root.
        float h = mRootView.getResources().getDimension(id);
        return h;
    }
    private void closeWebDialog() {
        if (webDialogList == null || webDialogList.size() == 0) {
            return;
        }
        for (WebDialog dialog : webDialogList) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        webDialogList = null;
    }

    private void showSingleInstanceWebDialog(String url) {
        // No dialog is made before the root is bound or once its activity is dead.
        if (mRootView == null || ScreenUtil.isActivityDead(mRootView.getContext())) {
            return;
        }
        WebDialog webDialog = new WebDialog(mRootView.getContext(), url);
        // The dismiss listener drops the dialog from the list, so the list holds only dialogs
        // still open.
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean hasDialogs = (webDialogList != null) && (webDialogList.size() > 0);
                if (hasDialogs && webDialog != null) {
                    webDialogList.remove(webDialog);
                }
            }
        });
        webDialog.show();

        if (webDialogList == null) {
            webDialogList = new ArrayList<>();
        }
        webDialogList.add(webDialog);
    }

    @Override
    public void onDestroy() {
        // Dialogs still showing are dismissed before the base class tears the fragment down.
        closeWebDialog();
        super.onDestroy();
    }
}
