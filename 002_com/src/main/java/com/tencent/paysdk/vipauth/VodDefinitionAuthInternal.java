/*
 * Builds and sends the definition auth request for the video the TVKCommunicator currently
 * reports, and supplies the fields for its reports. Response handling is inherited from
 * DefinitionAuthInternal; the onFailed and onSuccess overrides only log before delegating. Sending
 * with this object as the callback ties the network reply back into that inherited flow.
 */
package com.tencent.paysdk.vipauth;

import android.support.annotation.NonNull;

import com.tencent.paysdk.AuthSDK;
import com.tencent.paysdk.api.IAuthTaskProvider;
import com.tencent.paysdk.log.VipAuthSDKLog;
import com.tencent.paysdk.network.RequestWrapper;
import com.tencent.paysdk.network.VipAuthRequestUtil;
import com.tencent.paysdk.vipauth.requestdata.DefinitionAuthRequestData;
import com.tencent.paysdk.vipauth.responsedata.DefinitionAuthResponse;

import java.util.HashMap;
import java.util.Map;

public class VodDefinitionAuthInternal extends DefinitionAuthInternal {
    private static final String TAG = "VodDefinitionAuthInternal";

    public VodDefinitionAuthInternal(@NonNull IAuthTaskProvider authTaskProvider) {
        super(authTaskProvider);
    }

    @Override
    public void loadData(String strDefinitionKey, IPayVipAuthListener<DefinitionAuthRequestData, DefinitionAuthResponse> listener) {
        // Runs first so the listener and timing point are set before the request can complete.
        super.loadData(strDefinitionKey, listener);
        DefinitionAuthRequestData requestInfo = new DefinitionAuthRequestData();
        // A non-numeric video app id is only logged; setCallerid is then skipped and the request
        // is still sent.
        try {
            requestInfo.setCallerid(Integer.parseInt(AuthSDK.get().getAppInfo().getVideoAppId()));
        } catch (NumberFormatException e) {
            VipAuthSDKLog.e(TAG, e.toString());
        }
        requestInfo.setPlayerPlatform(AuthSDK.get().getAppInfo().getPlayerPlatform());
        this.mResultInfo.setPayItem(requestInfo);
        requestInfo.setActionType(0);
        DefinitionAuthRequestData.VideoInfo videoInfo = new DefinitionAuthRequestData.VideoInfo();
        // cid and vid are read again in makeReportData, so the report matches the request only if
        // the current video has not changed in between.
        videoInfo.setCid(this.mAuthTaskProvider.getTVKCommunicator().getVideoInfo().getCid());
        videoInfo.setVid(this.mAuthTaskProvider.getTVKCommunicator().getVideoInfo().getVid());
        videoInfo.setDefinitionKey(strDefinitionKey);
        requestInfo.setVideoInfo(videoInfo);
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.setIRequestData(requestInfo);
        requestWrapper.setRequestType(RequestWrapper.RequestType.POST);
        requestWrapper.setUrl(VipAuthRequestUtil.DEFINITION_AUTH_URL);
        // Passing this makes the reply come back through the onFailed and onSuccess overrides
        // below.
        VipAuthRequestUtil.Companion.request(requestWrapper, this);
    }

    @Override
    protected Map<String, Object> makeReportData(int code, long cost) {
        // A new HashMap on each call lets the base class add "data". session_id is null until
        // update has been called.
        Map<String, Object> data = new HashMap<>();
        data.put("module", "清晰度鉴权");
        data.put("session_id", this.mSession);
        data.put("url", VipAuthRequestUtil.DEFINITION_AUTH_URL);
        data.put("cost", cost);
        data.put("code", code);
        data.put("vid", this.mAuthTaskProvider.getTVKCommunicator().getVideoInfo().getVid());
        data.put("cid", this.mAuthTaskProvider.getTVKCommunicator().getVideoInfo().getCid());
        return data;
    }

    @Override
    public void onFailed(int requestId) {
        // Logs the request side held in mResultInfo before the base class posts the fail callback.
        VipAuthSDKLog.e(TAG, "Definition auth failed:\n" + this.mResultInfo.toString());
        super.onFailed(requestId);
    }

    @Override
    public void onSuccess(int requestId, String responseData) {
        // Logs the raw body, even when empty, before the base class decides between fail and
        // parsing.
        VipAuthSDKLog.i(TAG, responseData);
        super.onSuccess(requestId, responseData);
    }
}
