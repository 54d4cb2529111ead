/*
 * Keeps one shared snapshot of the live player's layout and UI state and broadcasts it as JSON
 * through TMESNotifyService global notifications. initUIInfo builds pixel rectangles for a
 * portrait "preview" layout and a fullscreen layout from the real screen size and dimension
 * resources. getUIInfo picks one layout set by the fullscreen flag, converts pixels to dp by
 * dividing by density, and adds panel, hot-word and top-tab state. Each setter stores its value
 * and, only when the value changed, sends the whole snapshot under its own event name. reset,
 * which the constructor runs, seeds the defaults and the density that the conversions need.
 */
package com.tencent.tmes.tkuikly.biz;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.DeviceUtils;
import com.tencent.tmes.tkuikly.host.TMESNotifyService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KUIInfoManager {

    //获取顶部主页tab id
    public static final String              TOP_TAB_ID                     =  "tabId";
    /**
     * TOP_TAB_STATUS is the top-level payload key; TOP_TAB_ID is the key inside that object that
     * holds currentTopTabId.
     */
    public static final String              TOP_TAB_STATUS                 = "mainTabStatus";
    //获取播放器面板情况
    public static final int                 LIVE_BIZ_PANEL_QUALITY         = 1;
    public static final int                 LIVE_BIZ_PANEL_DANMU           = 2;
    public static final int                 LIVE_BIZ_PANEL_HOT_WORD        = 3;
    public static final int                 LIVE_BIZ_PANEL_PLAYER_CONCTROL = 4;
    private static final String TAG                = "KUIInfoManager";
    /**
     * Keys of the objects nested under nativeViewFrameInfo, one per rectangle plus the safe-area
     * inset.
     */
    private static final String ROOT_FRAME         = "rootFrame";
    private static final String TV_FRAME           = "tvFrame";
    private static final String CHAT_FRAME         = "chatFrame";
    private static final String TV_TOP_BAR_FRAME   = "tvTopBarFrame";
    private static final String TV_BOTTOM_BAR_FRAME= "tvBottomBarFrame";
    /**
     * Rect values are written in dp, not pixels; the inset object reuses the left and top keys
     * alongside right and bottom.
     */
    private static final String RECT_LEFT          = "left";
    private static final String RECT_TOP           = "top";
    private static final String RECT_WIDTH         = "width";
    private static final String RECT_HEIGHT        = "height";
    private static final String SAFE_AREA_INSET    = "safeAreaInset";
    private static final String INSET_RIGHT        = "right";
    private static final String INSET_BOTTOM       = "bottom";
    private static final String NATIVE_VIEW_FRAME_INFO = "nativeViewFrameInfo";

    //监听KT净荷数据
    private static final String HOT_WORD_SHOW      = "showed";
    private static final String BIZ_PANEL          = "bizPanel";
    private static final String BIZ_PANEL_SHOW     = "showed";
    private static final String LIVE_PANEL_STATUS  = "livePanelStatus";
    private static final String HOT_PANEL_STATUS   = "hotWordPanelStatus";
    private static final String IS_FULL_SCREEN     = "isFullScreen";


    /**
     * Event names passed to sendGlobalNotify, one per setter; every event carries the full
     * snapshot, not just the changed field.
     */
    private static final String SCREEN_STATUS_CHANGED               = "screenStatusChanged";
    private static final String LIVE_PANEL_STATUS_CHANGED           = "livePanelStatusChanged";
    private static final String HOT_WORD_PANEL_STATUS_CHANGED       = "hotWordPanelStatusChanged";
    private static final String TOP_TAB_STATUS_CHANGED              = "mainTabStatusChanged";
    private static final String SCREEN_STATUS = "screenStatus";
    /**
     * Eagerly created instance returned by getInstance, so all callers of getInstance share the
     * state below.
     */
    private static final KUIInfoManager instance    = new KUIInfoManager();
    /**
     * Ordered panel list; reset seeds ids 1 to 4 in that order, and this order is the order of the
     * livePanelStatus array.
     */
    private final List<KUIInfoBizPanel> bizPanels = new ArrayList<>();
    /**
     * Both rect sets stay null until initUIInfo runs with a context; while the selected one is
     * null, getUIInfo leaves out nativeViewFrameInfo.
     */
    private UIRect previewUIRect;
    private UIRect fullscreenUIRect;
    /**
     * Left safe-area inset in pixels, also compared against the next initUIInfo argument to decide
     * whether to rebuild.
     */
    private int insetLeft;
    private boolean fullScreen;
    private boolean hotWordPanelShow;
    private int currentTopTabId;
    /**
     * Pixels per dp used as the divisor for every reported size; reset forces it to be non-zero.
     */
    private float density;
    private boolean initialized = false;

    public static KUIInfoManager getInstance() {
        return instance;
    }

    public KUIInfoManager() {
        reset();
    }

    /**
     * Writes the inset symmetrically: left and right both get inset / density, top and bottom are
     * 0. With inset 66 and density 3 both sides are 22.0 dp.
     */
    private JSONObject createInsetJSONObject(int inset){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(RECT_TOP, 0);
            jsonObject.put(RECT_LEFT, inset / density);
            jsonObject.put(INSET_BOTTOM, 0);
            jsonObject.put(INSET_RIGHT, inset / density);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Converts a pixel Rect to dp with int / float division, so fractions are kept. Rect(30, 120,
     * 1500, 1080) at density 3 gives top 40, left 10, width 490, height 320.
     */
    private JSONObject createRectJSONObject(Rect rect){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(RECT_TOP, rect.top / density);
            jsonObject.put(RECT_LEFT, rect.left / density);
            jsonObject.put(RECT_WIDTH, (rect.right - rect.left) / density);
            jsonObject.put(RECT_HEIGHT,  (rect.bottom - rect.top) / density);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * getRealMetrics reports the full display size including system-decoration areas, in the
     * current orientation, so callers must not assume index 0 is the longer side.
     */
    public static int[] getScreenRealSize(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels}; // 宽和高放入数组进行返回
    }

    private void notifyUIInfoEventToKuikly(String eventName) {
        // The payload is rebuilt from current state on every event, so listeners always receive a
        // complete snapshot.
        final JSONObject pageDataJSON = getUIInfo();
        if (Configs.isWhite || Configs.isDebug) {
            TMELog.d(TAG, "notifyUIInfoEventToKuikly:" + eventName + " pageDataJSON:" + pageDataJSON);
        }
        TMESNotifyService.sendGlobalNotify(eventName, pageDataJSON);
    }

    /**
     * 获取当前UI数据,包含竖屏或全屏下的各区域尺寸、面板显示情况、当前主页tab等
     * 备注:横竖屏下安全边距不变
     * @return json格式,包含 nativeViewFrameInfo(tvFrame、chatFrame、tvTopBarFrame、tvBottomBarFrame、
     *     rootFrame、safeAreaInset)、screenStatus、livePanelStatus、hotWordPanelStatus、mainTabStatus
     *    尺寸单位：dp
     */
    public JSONObject getUIInfo() {
        JSONObject pageData = new JSONObject();
        // The layout set is chosen at call time, so a setFullScreen change alone is enough to
        // switch the reported frames.
        UIRect uiRect = (fullScreen ? fullscreenUIRect : previewUIRect);
        try {
            if (uiRect != null) {
                JSONObject tvFrameJsonObj     = createRectJSONObject(uiRect.tvRect);
                JSONObject chatFrameJsonObj   = createRectJSONObject(uiRect.chatRect);
                JSONObject tvTopBarJsonObj   = createRectJSONObject(uiRect.tvTopBarRect);
                JSONObject tvBottomBarJsonObj = createRectJSONObject(uiRect.tvBottomBarRect);
                JSONObject rootFrameJsonObj   = createRectJSONObject(uiRect.rootRect);
                // The same inset is reported in both modes, matching the javadoc note that the
                // safe margins do not change with orientation.
                JSONObject insetJsonObj       = createInsetJSONObject(insetLeft);

                JSONObject nativeViewFrameInfo = new JSONObject();
                nativeViewFrameInfo.put(TV_FRAME, tvFrameJsonObj);
                nativeViewFrameInfo.put(CHAT_FRAME, chatFrameJsonObj);
                nativeViewFrameInfo.put(TV_TOP_BAR_FRAME, tvTopBarJsonObj);
                nativeViewFrameInfo.put(TV_BOTTOM_BAR_FRAME, tvBottomBarJsonObj);
                nativeViewFrameInfo.put(ROOT_FRAME, rootFrameJsonObj);
                nativeViewFrameInfo.put(SAFE_AREA_INSET, insetJsonObj);
                pageData.put(NATIVE_VIEW_FRAME_INFO, nativeViewFrameInfo);
            }

            JSONObject screenStatus = new JSONObject();
            // Booleans are encoded as 1 or 0 throughout the payload.
            screenStatus.put(IS_FULL_SCREEN,fullScreen?1:0);

            JSONArray livePanelStatus = new JSONArray();
            // One object per registered panel, in list order, each with its id and shown flag.
            for (KUIInfoBizPanel obj:bizPanels) {
                JSONObject bizPanel  = new JSONObject();
                bizPanel.put(BIZ_PANEL,obj.bizPanel);
                bizPanel.put(BIZ_PANEL_SHOW,obj.bizPanelShow?1:0);
                livePanelStatus.put(bizPanel);
            }

            JSONObject hotWordPanelStatus  = new JSONObject();
            hotWordPanelStatus.put(HOT_WORD_SHOW, hotWordPanelShow ? 1 : 0);

            JSONObject mainTabStatus  = new JSONObject();
            mainTabStatus.put(TOP_TAB_ID,currentTopTabId);

            pageData.put(SCREEN_STATUS, screenStatus);
            pageData.put(LIVE_PANEL_STATUS, livePanelStatus);
            pageData.put(HOT_PANEL_STATUS, hotWordPanelStatus);
            pageData.put(TOP_TAB_STATUS,mainTabStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * 初始化UI数据
     * @param leftInset 左inset
     */
    public void initUIInfo(int leftInset) {
        // Both layouts depend on the context for screen size and resources.
        Context context = Globals.getContext();
        // Without a context both rect sets are dropped, and the initialized flag is cleared so a
        // later call rebuilds them.
        if(context == null) {
            previewUIRect = null;
            fullscreenUIRect = null;
            initialized = false;
            return;
        }
        // Rebuild is skipped only when already built for the same inset; a changed screen size is
        // not picked up until the inset changes or reset runs.
        if (initialized && leftInset == insetLeft) {
            return;
        }
        previewUIRect = new UIRect();
        fullscreenUIRect = new UIRect();

        int[] screenSizeArr = KUIInfoManager.getScreenRealSize(context);
        // Width and height are swapped into landscape order regardless of the current rotation: a
        // 1080 x 2400 reading gives width 2400 and height 1080.
        int screenWidth = Math.max(screenSizeArr[0], screenSizeArr[1]);
        int screenHeight = Math.min(screenSizeArr[0], screenSizeArr[1]);

        Resources res = context.getResources();
        int eachTabHeight = res.getDimensionPixelSize(R.dimen.tme_live_tab_height);
        int shatterWidth = res.getDimensionPixelSize(R.dimen.tme_right_shatter_width);
        int chatMargin = res.getDimensionPixelSize(R.dimen.tme_player_chat_margin);
        int topbarMarginBottom = res.getDimensionPixelSize(R.dimen.tme_topbar_margin_bottom);
        int shatterBottomMargin = res.getDimensionPixelSize(R.dimen.tme_live_shatter_bottom_margin);
        int playTopbarHeight = res.getDimensionPixelSize(R.dimen.tme_live_player_title_height);

        // 竖屏时root frame
        previewUIRect.rootRect = new Rect(0, 0, screenWidth, screenHeight);
        // 播放器右边界：屏幕宽度减去左右安全边距、右侧区域宽度和聊天间距，再加上左安全边距
        int tvRight = screenWidth - leftInset * 2 - shatterWidth - chatMargin + leftInset;
        // Chat frame 位于播放器右侧，与播放器相隔chatMargin
        previewUIRect.chatRect = new Rect(tvRight + chatMargin, eachTabHeight + topbarMarginBottom, screenWidth - leftInset, screenHeight - shatterBottomMargin);
        // With screenWidth 2400, leftInset 80, shatterWidth 700 and chatMargin 20, tvRight is 2400
        // - 160 - 700 - 20 + 80 = 1600, so the chat spans 1620 to 2320 and its right edge keeps
        // the same inset as the player's left edge; the top bar is the top playTopbarHeight strip
        // of the player column.
        previewUIRect.tvTopBarRect = new Rect(leftInset, eachTabHeight + topbarMarginBottom , tvRight, eachTabHeight + topbarMarginBottom  + playTopbarHeight);
        // The player shares its top with the chat and top bar and its bottom with the chat, so the
        // top and bottom bars overlap the player rather than sitting outside it.
        previewUIRect.tvRect = new Rect(leftInset, eachTabHeight + topbarMarginBottom, tvRight, screenHeight - shatterBottomMargin);
        // The bottom bar is the last videoControllerHeight pixels of the player; a controller
        // taller than the player would give it a negative height.
        int videoControllerHeight = res.getDimensionPixelSize(R.dimen.tmes_video_controller_height);
        //tvBottomBarRect 贴着播放器底部
        previewUIRect.tvBottomBarRect = new Rect(leftInset, previewUIRect.tvRect.bottom - videoControllerHeight, previewUIRect.tvRect.right, previewUIRect.tvRect.bottom);

        // 横屏时root frame
        fullscreenUIRect.rootRect = previewUIRect.rootRect;
        // 横屏时chatFrame
        fullscreenUIRect.chatRect = previewUIRect.chatRect;

        // The fullscreen root and chat entries set just above are the same Rect objects as the
        // preview ones, so fullscreen reports the portrait chat position.
        int fullScreenTopHeight = res.getDimensionPixelSize(R.dimen.tme_live_player_title_height_fullscreen);
        int fullScreenBottomHeight = res.getDimensionPixelSize(R.dimen.tmes_video_controller_height_fullscreen);
        //tvTopBarRect 
        fullscreenUIRect.tvTopBarRect = new Rect(0, 0, screenWidth, fullScreenTopHeight);
        //tvRect 占满全屏
        fullscreenUIRect.tvRect = new Rect(0, 0, screenWidth, screenHeight);

        //tvBottomBarRect
        fullscreenUIRect.tvBottomBarRect = new Rect(0, screenHeight - fullScreenBottomHeight, screenWidth, screenHeight);
        // The inset and flag are stored only after every rect is built, so the skip check above
        // never matches a half-built layout.
        insetLeft = leftInset;
        initialized = true;
    }

    /**
     * 重置UI数据
     */
    public void reset() {
        // Clearing before seeding keeps exactly the four default panels, all hidden, and drops any
        // ids added later by setBizPanelShow.
        bizPanels.clear();
        KUIInfoBizPanel livePanel      = new KUIInfoBizPanel();
        livePanel.bizPanel             = LIVE_BIZ_PANEL_QUALITY;
        livePanel.bizPanelShow         = false;
        bizPanels.add(livePanel);
        KUIInfoBizPanel danmuPanel     = new KUIInfoBizPanel();
        danmuPanel.bizPanel            = LIVE_BIZ_PANEL_DANMU;
        danmuPanel.bizPanelShow        = false;
        bizPanels.add(danmuPanel);
        KUIInfoBizPanel hotWordPanel   = new KUIInfoBizPanel();
        hotWordPanel.bizPanel          = LIVE_BIZ_PANEL_HOT_WORD;
        hotWordPanel.bizPanelShow      = false;
        bizPanels.add(hotWordPanel);
        KUIInfoBizPanel tvControlPanel = new KUIInfoBizPanel();
        tvControlPanel.bizPanel        = LIVE_BIZ_PANEL_PLAYER_CONCTROL;
        tvControlPanel.bizPanelShow    = false;
        bizPanels.add(tvControlPanel);

        insetLeft = 0;
        fullScreen = false;
        hotWordPanelShow = false;
        currentTopTabId = 0;
        // A zero density would turn every dp value into Infinity or NaN, so 1 is used instead,
        // which reports pixels unchanged.
        density = DeviceUtils.getScreenDensity(Globals.getContext());
        if(density == 0) {
            density = 1;
        }
        // 竖屏时UI区域
        previewUIRect = null;
        // 横屏时UI区域
        fullscreenUIRect = null;
        // Clearing the flag forces the next initUIInfo to rebuild; reset itself sends no
        // notification.
        initialized = false;
    }

    /**
     * 设置播放器面板展示状态
     * @param panel 面板类型
     * @param show 是否展示
     */
    public void setBizPanelShow(int panel, boolean show){
        // Linear search by id; the first matching entry is the one updated.
        KUIInfoBizPanel kBizPanel = null;
        for (KUIInfoBizPanel obj:bizPanels){
            if(obj.bizPanel == panel){
                kBizPanel = obj;
                break;
            }
        }
        // An unknown id is registered with the requested state and always notified, even when show
        // is false.
        if(kBizPanel==null){
            KUIInfoBizPanel livePanel      = new KUIInfoBizPanel();
            livePanel.bizPanel             = panel;
            livePanel.bizPanelShow         = show;
            bizPanels.add(livePanel);
            // 通知更新
            notifyUIInfoEventToKuikly(LIVE_PANEL_STATUS_CHANGED);
        }else{
            // The id always matches here, so this returns without notifying only when the shown
            // flag is unchanged.
            if (kBizPanel.bizPanel == panel && kBizPanel.bizPanelShow == show) {
                return;
            }
            kBizPanel.bizPanel = panel;
            kBizPanel.bizPanelShow = show;
            // 通知更新
            notifyUIInfoEventToKuikly(LIVE_PANEL_STATUS_CHANGED);
        }
    }

    /**
     * currentTopTabId starts at 0 after reset, so setting tab 0 then sends no event.
     */
    public void setCurrentTopTabId(int tabId) {
        if(currentTopTabId == tabId){
            return;
        }
        currentTopTabId = tabId;
        // 通知更新
        notifyUIInfoEventToKuikly(TOP_TAB_STATUS_CHANGED);
    }

    /**
     * 设置全屏或分屏状态
     * @param isFull 是否全屏
     */
    public void setFullScreen(boolean isFull){
        // Only a real change notifies; it also switches which layout set getUIInfo reports.
        if(fullScreen == isFull){
            return;
        }
        fullScreen = isFull;
        // 通知更新
        notifyUIInfoEventToKuikly(SCREEN_STATUS_CHANGED);
    }

    /**
     * 设置热词面板展示状态
     * @param show 是否展示
     */
    public void setHotWordPanelShow(boolean show) {
        // Repeated calls with the same value send nothing.
        if(hotWordPanelShow == show){
            return;
        }
        hotWordPanelShow = show;
        // 通知更新
        notifyUIInfoEventToKuikly(HOT_WORD_PANEL_STATUS_CHANGED);
    }

    /**
     * One entry per panel id; the outer class reads and writes its fields directly.
     */
    private static class KUIInfoBizPanel {
        private int                 bizPanel;
        private boolean             bizPanelShow;
    }

    /**
     * Pixel rectangles in landscape screen coordinates for one layout mode, filled by initUIInfo
     * and converted to dp by getUIInfo.
     */
    static class UIRect {
        private Rect rootRect;
        private Rect tvRect;
        private Rect chatRect;
        private Rect tvTopBarRect;
        private Rect tvBottomBarRect;
    }

}
