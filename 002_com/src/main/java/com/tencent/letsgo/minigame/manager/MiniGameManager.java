/*
 * Embeds a single mini-game render view into the host Activity's content frame and forwards that
 * Activity's lifecycle to it. A static weak reference to the Activity, set by init and cleared by
 * onDestroy, is the only route to the view. The view is found again by its container's tag, so at
 * most one game exists at a time. startMiniGameById pushes the stored login info to the SDK, then
 * builds the container on the main thread and launches by id or link. Results and exits are
 * reported through the native notifyMiniGameResult, and exit paths restore landscape when the game
 * had forced portrait. setMenuButton supplies capsule geometry that the nested navigation bar and
 * capsule button read only when they are constructed.
 */
package com.tencent.letsgo.minigame.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.letsgo.R;
import com.tencent.letsgo.minigame.dialog.MiniGameExitDialog;
import com.tencent.qqmini.minigame.render.MiniGameRenderView;
import com.tencent.qqmini.sdk.MiniSDK;
import com.tencent.qqmini.sdk.launcher.core.ICapsuleButton;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.model.AccountInfo;
import com.tencent.qqmini.sdk.launcher.model.ExtParams;
import com.tencent.qqmini.sdk.launcher.model.LaunchParam;
import com.tencent.qqmini.sdk.launcher.model.WindowInfo;
import com.tencent.qqmini.sdk.launcher.ui.BaseGameNavigationBar;
import com.tencent.qqmini.sdk.launcher.utils.DisplayUtil;
import com.tencent.qqmini.sdk.launcher.utils.LiuHaiUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameManager {
    private static final String TAG = "MiniGameManager";

    private static final String VIEW_TAG = "moe-minigame";

    /**
     * Weak so the manager never keeps the Activity alive; it is null before init and after
     * onDestroy, and while it is null every method here returns early.
     */
    private static WeakReference<Activity> mActivity;

    /**
     * Orientation code from the last real launch. "2" forces portrait on start and
     * sensor-landscape on every exit path; "1" (the default) is the only value under which cloud
     * capsule geometry is applied.
     */
    static String sOrientation = "1";

    // 0-胶囊 width
    // 1-胶囊 height
    // 2-胶囊 top
    private static int[] sValArray = new int[]{237,80,40,2243,120,2007};
    /**
     * Set only after a CGSDK_GET_MENU_BUTTON_RESPONSE has been parsed, and never reset, so every
     * later navigation bar uses the sValArray geometry.
     */
    private static boolean sIsWxCloudGame = false;

    public static String sExtInfo = "";
    private static String sAccount = "";
    private static String sNickName = "";
    private static String sLoginSig = "";

    /**
     * Bound to the main looper, so posted UI work runs in order on the UI thread and
     * ResultReceiver callbacks arrive there too.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static void onPause() {
        MiniGameRenderView renderView = getRenderView();
        if (renderView == null) {
            return;
        }

        renderView.onPause();
    }

    public static void onResume() {
        MiniGameRenderView renderView = getRenderView();
        if (renderView == null) {
            return;
        }

        // Skipped while the game is hidden, so hideMiniGame's pause survives the Activity
        // resuming.
        if (renderView.getVisibility() == View.VISIBLE) {
            renderView.onResume();
        }
    }

    public static void onStart() {
        MiniGameRenderView renderView = getRenderView();
        if (renderView == null) {
            return;
        }

        if (renderView.getVisibility() == View.VISIBLE) {
            renderView.onStart();
        }
    }

    public static void onStop() {
        MiniGameRenderView renderView = getRenderView();
        if (renderView == null) {
            return;
        }

        renderView.onStop();
    }

    /**
     * The view is looked up before the reference is cleared, because getRenderView needs the
     * Activity; afterwards every method is a no-op until init is called again.
     */
    public static void onDestroy() {
        MiniGameRenderView renderView = getRenderView();

        mActivity = null;

        if (renderView == null) {
            return;
        }

        renderView.onDestroy();
    }

    /**
     * Only the CGSDK_GET_MENU_BUTTON_RESPONSE cmd is used, and other commands are ignored.
     * data.msg is a comma-separated list of integers copied into sValArray by position from index
     * 0; for example, "200,60,30" replaces indexes 0 to 2 and leaves the rest unchanged. Malformed
     * JSON is rethrown as a RuntimeException, and a non-numeric entry throws
     * NumberFormatException. Bars built before this call keep their old layout.
     */
    public static void setMenuButton(String jsonString) {
        Log.i(TAG, "setMenuButton :: jsonString == " + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject.optString("cmd").equals("CGSDK_GET_MENU_BUTTON_RESPONSE")){
                String str = jsonObject.optJSONObject("data").optString("msg");
                String[] split = str.split(",");
                for (int i=0; i<split.length; ++i) {
                    sValArray[i] = Integer.parseInt(split[i]);
                }
                sIsWxCloudGame = true;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Login info is pushed synchronously on the caller's thread; the view work is posted to the
     * main thread, so it needs init to have been called first.
     */
    public static void startMiniGameById(final String appId, final String orientation,final String extInfo, final String link) {
        setLoginInfoToSdk();
        sExtInfo = extInfo;
        mainHandler.post(() -> {
            Activity activity = mActivity == null ? null : mActivity.get();
            if (activity == null) {
                return;
            }

            FrameLayout contentView = activity.findViewById(android.R.id.content);
            RelativeLayout itemView = contentView.findViewWithTag(VIEW_TAG);

            // Only one game view may exist; a second start while one is attached keeps the first
            // (and its orientation) and skips launching.
            if (itemView != null) {
                return;
            }

            // The orientation is recorded only when a launch really happens, so exit handling
            // matches the game that is on screen.
            sOrientation = orientation;
            if (orientation.equals("2")) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            itemView = new RelativeLayout(activity);
            itemView.setTag(VIEW_TAG);

            MiniGameRenderView renderView = new MiniGameRenderView(activity);
            itemView.addView(renderView);

            contentView.addView(itemView);

            // Any non-zero resultCode is treated as a failed launch: orientation is restored and
            // the view torn down. Native code is told the code with requestCode 1 in every case.
            ResultReceiver resultReceiver = new ResultReceiver(mainHandler) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    Log.i(TAG, "startMiniAppId :: resultCode == " + resultCode + ", resultData == " + resultData);

                    if (resultCode != 0) {
                        if (sOrientation.equals("2")) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                        destroyMiniGame();
                    }
                    notifyMiniGameResult(1, resultCode);
                }
            };

            // The SDK's exit request takes the same path as a normal user exit, without the
            // low-memory toast.
            renderView.setNotifyExitListener((backBar, homeBar, menuBar) -> {
                handleExitClick(false);
            });

            // A null or empty link means the game is launched by appId; otherwise the link takes
            // priority and appId is ignored.
            if (TextUtils.isEmpty(link)) {
                renderView.startMiniAppId(appId, new LaunchParam(), new ExtParams(resultReceiver));
            } else {
                renderView.startMiniAppLink(link, new LaunchParam(), new ExtParams(resultReceiver));
            }

            // The Activity's own onResume and onStart have already run, so the new view is driven
            // by hand. It is visible here, so both visibility checks pass.
            onResume();
            onStart();
        });
    }

    /**
     * Implemented in native code. This class sends requestCode 1 with the launch result and
     * requestCode 2 with 0 when the game is exited.
     */
    public static native void notifyMiniGameResult(int requestCode, int resultCode);

    public static void setLoginInfo(String account, String nickName, String loginSig) {
        sAccount = account;
        sNickName = nickName;
        sLoginSig = loginSig;
    }

    /**
     * The signature string is converted with the platform default charset. Nothing is sent when no
     * Activity is attached.
     */
    private static void setLoginInfoToSdk() {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null) {
            return;
        }

        MiniSDK.setLoginInfo(activity, new AccountInfo(sAccount, sNickName, sLoginSig.getBytes()), null);
    }

    /**
     * Touches views, so it must run on the main thread. The view is hidden and taken through
     * pause, stop and destroy before its container is removed. Removing the tagged container lets
     * the next startMiniGameById launch again.
     */
    static void destroyMiniGame() {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null) {
            return;
        }

        FrameLayout contentView = activity.findViewById(android.R.id.content);
        MiniGameRenderView renderView = getRenderView();

        if (renderView == null) {
            return;
        }

        RelativeLayout itemView = contentView.findViewWithTag(VIEW_TAG);

        renderView.setVisibility(View.GONE);
        renderView.onPause();
        renderView.onStop();
        renderView.onDestroy();

        contentView.removeView(itemView);
    }

    /**
     * Capsule shown in place of the SDK's own button: the close view asks for confirmation before
     * exiting, and the more view forwards to the SDK. The remaining interface methods do nothing.
     */
    public static class CustomCapsuleButton extends RelativeLayout implements View.OnClickListener, ICapsuleButton {
        private ImageView closeView;
        private ImageView moreView;
        private IMiniAppContext miniAppContext;

        public CustomCapsuleButton(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            closeView = new ImageView(getContext());
            closeView.setImageResource(R.drawable.minigame_capsule_back);
            closeView.setId(R.id.mini_sdk_capsule_btn_close_menu);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Confirming repeats handleExitClick's steps (restore orientation, destroy, report
            // 2/0) but shows no toast. Cancelling leaves the game running.
            closeView.setOnClickListener(view -> {
                Activity activity = mActivity.get();
                if (activity == null) {
                    return;
                }

                MiniGameExitDialog.showSelf(activity, new MiniGameExitDialog.PrivacyClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (sOrientation.equals("2")) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }

                        destroyMiniGame();
                        notifyMiniGameResult(2, 0);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            });

            moreView = new ImageView(getContext());
            moreView.setImageResource(R.drawable.minigame_capsule_more);
            // The padding defaults to 4dp. In a cloud game in orientation "1" it is one sixth of
            // the capsule height by integer division; for example, 80 / 6 = 13 px. It is read once
            // here, so later geometry changes do not affect an existing button.
            int padding = DisplayUtil.dip2px(getContext(), 4);
            if (sIsWxCloudGame) {
                if (sOrientation.equals("1")) {
                    padding = sValArray[1] / 6;
                }
            }
            // No left padding, so the icon sits against the close area it overlaps.
            moreView.setPadding(0, padding, padding, padding);
            RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // -1 is RelativeLayout.TRUE; it pins the more view to the right edge above the
            // full-size close view.
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

            moreView.setOnClickListener(view -> {
                // Uses the context set by setMiniAppContext; until the navigation bar attaches
                // one, this field is null.
                MiniSDK.handleExtendAction(miniAppContext, 5);
            });

            addView(closeView, closeParams);
            addView(moreView, moreParams);
        }

        public void setMiniAppContext(IMiniAppContext miniAppContext) {
            this.miniAppContext = miniAppContext;
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public ImageView getMoreView() {
            return null;
        }

        @Override
        public void updateRedDotVisible() {

        }

        public void setUnReadCount(int count, boolean isFromPullRefresh) {

        }
    }

    // 覆盖导航栏
    public static class RenderGameNavigationBar extends BaseGameNavigationBar {
        private RelativeLayout container;
        private CustomCapsuleButton capsuleButton;
        private IMiniAppContext miniAppContext;

        /**
         * Keeps repeated init calls from adding a second container.
         */
        private boolean hasInit = false;

        public RenderGameNavigationBar(Context context) {
            super(context);

            init();
        }

        private void init() {

            if (getContext() == null || hasInit)
                return;

            container = new RelativeLayout(getContext());
            ViewGroup.LayoutParams selfLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(selfLayoutParams);
            container.setClipChildren(false);

            capsuleButton = new CustomCapsuleButton(getContext());
            capsuleButton.setId(com.tencent.qqmini.minigame.R.id.container_top_btns);

            // Both margins start at 0. Each branch makes at most one of them positive, and that
            // choice decides which edge the capsule is aligned to below.
            int capsuleHeight,capsuleWidth,capsuleTop,capsuleMarginLeft = 0,capsuleMarginRight = 0;
            // 胶囊
            if (sIsWxCloudGame && sOrientation.equals("1")) {
                // 0-胶囊 width
                capsuleWidth = sValArray[0];
                // 1-胶囊 height
                capsuleHeight = sValArray[1];
                // 2-胶囊 top
                capsuleTop = sValArray[2];
                // Puts the capsule's right edge 4dp left of sValArray[5]. With the defaults, and
                // if dip2px(4) gives 12 px, the margin is 2007 - 12 - 237 = 1758 px.
                capsuleMarginLeft = sValArray[5] - DisplayUtil.dip2px(getContext(),4) - sValArray[0];

                Log.i(TAG, "RenderGameNavigationBar :: init , [0] == " + sValArray[0] + ", [1] == " +
                        sValArray[1] + ", [5] == " + sValArray[5] + ", margin == " + DisplayUtil.dip2px(getContext(),4)
                        + ", leftMargin == " + capsuleMarginLeft);
            } else {
                // Fallback layout of 80x30dp, 9dp from the top. The status-bar height is added
                // when LiuHaiUtils reports a valid notch, and the capsule is inset 12.5dp from the
                // right.
                capsuleWidth = DisplayUtil.dip2px(getContext(), 80);
                capsuleHeight = DisplayUtil.dip2px(getContext(), 30);

                capsuleTop = DisplayUtil.dip2px(getContext(), 9);
                if (LiuHaiUtils.isLiuHaiUseValid()) {
                    capsuleTop += DisplayUtil.getStatusBarHeight(getContext());
                }

                capsuleMarginRight = DisplayUtil.dip2px(getContext(), 12.5f);

                Log.i(TAG, "RenderGameNavigationBar :: init , not wx cloud game");
            }

            RelativeLayout.LayoutParams capsuleParams = new RelativeLayout.LayoutParams(capsuleWidth, capsuleHeight);
            capsuleParams.topMargin = capsuleTop;
            // A left margin that is zero or negative adds no rule, so the capsule sits at the
            // container's left edge with only its top margin.
            if (capsuleMarginLeft > 0) {
                capsuleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                capsuleParams.leftMargin = capsuleMarginLeft;
            }
            if (capsuleMarginRight > 0) {
                capsuleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                capsuleParams.rightMargin = capsuleMarginRight;
            }
            container.addView(capsuleButton, capsuleParams);

            this.addView(container);

            hasInit = true;
        }

        @Override
        public void attachMiniAppContext(IMiniAppContext miniAppContext) {
            this.miniAppContext = miniAppContext;
            capsuleButton.setMiniAppContext(miniAppContext);
        }

        @Override
        public void requestLandscapeLayout() {
        }

        @Override
        public ICapsuleButton getCapsuleButton() {
            return capsuleButton;
        }

        @Override
        public BaseGameNavigationBar setWindowInfo(WindowInfo windowInfo) {
            return null;
        }
    }

    /**
     * Relies on the render view being child 0 of the tagged container, as built in
     * startMiniGameById. Returns null when no Activity is attached or no game is showing.
     */
    public static MiniGameRenderView getRenderView() {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null) {
            return null;
        }

        FrameLayout contentView = activity.findViewById(android.R.id.content);
        final View itemView = contentView.findViewWithTag(VIEW_TAG);

        if (itemView != null) {
            return (MiniGameRenderView) ((ViewGroup) itemView).getChildAt(0);
        }

        return null;
    }

    /**
     * Posts only the teardown: orientation is not restored and native code is not notified, unlike
     * handleExitClick.
     */
    public static void exitMiniGame() {
        mainHandler.post(() -> {
            destroyMiniGame();
        });
    }

    /**
     * Runs on the calling thread rather than being posted, and does nothing when no game view
     * exists. It restores orientation, destroys the view and reports 2/0. isOOMKill adds a long
     * toast saying memory ran out.
     */
    public static void handleExitClick(boolean isOOMKill) {
        Log.i(TAG, "handleExitClick");

        MiniGameRenderView renderView = getRenderView();
        if (renderView == null) {
            return;
        }

        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        if (sOrientation.equals("2")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        destroyMiniGame();

        notifyMiniGameResult(2, 0);

        if (isOOMKill) {
            Toast.makeText(activity, "抱歉，内存不足", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The view stays attached but gone and paused, so showMiniGame can bring it back without
     * relaunching.
     */
    public static void hideMiniGame() {
        mainHandler.post(() -> {
            MiniGameRenderView renderView = getRenderView();

            if (renderView == null) {
                return;
            }

            renderView.setVisibility(View.GONE);
            onPause();
        });
    }

    /**
     * The view is made visible first, because onResume skips a view that is not visible.
     */
    public static void showMiniGame() {
        mainHandler.post(() -> {
            MiniGameRenderView renderView = getRenderView();

            if (renderView == null) {
                return;
            }

            renderView.setVisibility(View.VISIBLE);
            onResume();
        });
    }
}
