/*
 * A bridge object whose @JavascriptInterface methods a web page can call to read native user,
 * network and ticket data and to trigger native actions. Read methods return JSON or plain strings
 * built from Globals. Action methods forward to NotifyEvent, LogUploadManager, MsdkParamUtils or
 * the owning TMEWebView. The object is built around either a TMEWebView or a plain ViewGroup; only
 * the first sets mWebview, so page-title updates work in that mode alone.
 */
package com.tencent.tme.live.framework.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.MSDKTickets;
import com.tencent.tme.live.framework.common.MsdkParamUtils;
import com.tencent.tme.live.framework.log.LogUploadManager;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.UrlUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.NetUtils;

import org.json.JSONObject;

/**
 * js<-->java交互接口
 */
public class TMESJSReceiver {
    private static final String TAG = "TMESJSReceiver";
    private static final String TYPE_FEEDBACK_LOG_REPORT = "500";
    /**
     * Taken from whichever view was passed in, and used for the network status query.
     */
    private Context mContext;
    private TMEWebView mWebview;
    private ViewGroup mViewGroup;

    public TMESJSReceiver(TMEWebView webView) {
        this.mWebview = webView;
        mContext = mWebview.getContext();
    }

    public TMESJSReceiver(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
        mContext = viewGroup.getContext();
    }

    @JavascriptInterface
    public String queryNativeEnvParam() {
        JSONObject param = new JSONObject();
        try {
            // Any exception while filling the object makes the page receive an empty string
            // instead of partial JSON.
            GameBean gameBean = Globals.getGameBeanSafe();
            //昵称
            param.put("nick_name", UrlUtil.safeStr(gameBean.nikeName));
            //头像
            param.put("avatar_url", UrlUtil.safeStr(gameBean.avatarUrl));
            //用户等级
            param.put("user_level", gameBean.userLevel);
            //成年状态
            param.put("adult_status", gameBean.adultStatus);
            //游戏版本号
            param.put("game_version", UrlUtil.safeStr(gameBean.gameVersion));
            //安全区宽度
            param.put("safe_area_width", gameBean.safeAreaWidth);
            return param.toString();

        } catch (Exception e) {
            e.printStackTrace();
            TMELog.e(TAG, e.getLocalizedMessage());
            return "";
        }
    }

    @JavascriptInterface
    public String getNetworkType() {
        // Status 1 maps to "WWAN", 2 to "Wifi", and every other value to "Unreachable".
        int netStatus = NetUtils.netWorkStatus(mContext);
        if (netStatus == 1) {
            return "WWAN"; //广域网
        }
        if (netStatus == 2) {
            return "Wifi";
        }
        return "Unreachable";
    }

    /**
     * 打开新的 WebView 实例
     */
    @JavascriptInterface
    public void openWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // No WebView is created here; the URL is only published as an "openNewWebview" event for a
        // listener to handle.
        NotifyEvent.publish("openNewWebview", url); //发布一条新建 WebView 事件
    }

    /**
     * h5 页面运行结果反馈给 native
     */
    @JavascriptInterface
    public void performAction(String params) {
        if (params == null) {
            return;
        }
        try {
            JSONObject psObject = new JSONObject(params);
            // optString returns "" for a missing type, so the equals call below never throws and
            // such calls are ignored.
            String type = psObject.optString("type");
            // Only type "500" is acted on. Its "data" object, which is null if absent, is passed
            // to the feedback log upload.
            if (type.equals(TYPE_FEEDBACK_LOG_REPORT)) { //反馈类型，执行日志上报
                JSONObject data = psObject.optJSONObject("data");
                LogUploadManager.getInstance().uploadLogByFeedBack(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TMELog.e(e.getLocalizedMessage());
        }
    }

    /**msdk信息*/
    @JavascriptInterface
    public String getMsdkTickets(){
        JSONObject param = new JSONObject();
        try {
            // Same contract as queryNativeEnvParam: four string fields, each passed through
            // UrlUtil.safeStr, or "" on any exception.
            MSDKTickets msdkTickets = Globals.getMsdkTicketsSafe();

            param.put("msdk_url_param", UrlUtil.safeStr(msdkTickets.msdkUrlParams));
            param.put("pf", UrlUtil.safeStr(msdkTickets.pf));
            param.put("pf_key", UrlUtil.safeStr(msdkTickets.pfkey));
            param.put("msdk_token", UrlUtil.safeStr(msdkTickets.msdkToken));
            return param.toString();
        } catch (Exception e) {
            e.printStackTrace();
            TMELog.e(TAG,e.getLocalizedMessage());
            return "";
        }
    }

    @JavascriptInterface
    public void refreshMsdkTickets(){
        // The page gets no result; any refreshed values are read later through getMsdkTickets.
        MsdkParamUtils.updateMsdkTickets(true);
    }

    @JavascriptInterface
    public void setPageTitle(String title){
        // mWebview is null when the ViewGroup constructor was used, so the call is dropped there,
        // as is an empty title.
        if(mWebview==null||TextUtils.isEmpty(title))return;
        mWebview.setWetTitle(title);
    }
}
