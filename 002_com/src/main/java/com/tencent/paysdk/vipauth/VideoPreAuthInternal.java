/*
 * Runs a pre-auth pay-state check for a video. loadData opens a timing point and stores the
 * listener but sends no request; results come back through onSuccess and onFailed, which post the
 * outcome to the UI handler. A parsed response goes into the shared mResultInfo: it leads to
 * success when isPayState is true and to should-pay otherwise. A failure, an empty body or a null
 * parse result leads to fail. Each outcome that has a listener is followed by one report, with its
 * cost taken from endPoint on the stored point id. Nothing here watches for a later payment.
 */
package com.tencent.paysdk.vipauth;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.tencent.paysdk.api.IAuthTaskProvider;
import com.tencent.paysdk.network.IResponseCallback;
import com.tencent.paysdk.report.InternalReport;
import com.tencent.paysdk.util.AuthSDKUIHandlerUtil;
import com.tencent.paysdk.util.GsonUtil;
import com.tencent.paysdk.vipauth.requestdata.BaseRequestData;
import com.tencent.paysdk.vipauth.responsedata.VideoPreAuthResponse;

import java.util.Map;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public abstract class VideoPreAuthInternal implements IResponseCallback {
    private static final String TAG = "VideoPreAuthInternal";
    @NonNull
    protected IAuthTaskProvider authTaskProvider;
    // Every report path ends this point, so loadData must run before a response arrives.
    private int mPointId;
    protected IPayVipAuthListener<BaseRequestData, VideoPreAuthResponse> mPayVipAuthListener;
    protected final ResultInfo<BaseRequestData, VideoPreAuthResponse> mResultInfo = new ResultInfo<>();
    protected String mSession;

    public VideoPreAuthInternal(@NonNull IAuthTaskProvider authTaskProvider) {
        this.authTaskProvider = authTaskProvider;
    }

    public void loadData(IPayVipAuthListener<BaseRequestData, VideoPreAuthResponse> payVipAuthListener) {
        this.mPointId = InternalReport.createPointId();
        InternalReport.startPoint(this.mPointId);
        this.mPayVipAuthListener = payVipAuthListener;
    }

    @Override
    public void onFailed(int requestId) {
        // Uses 510001, the same code as an empty body, so these two cases look the same in
        // reports.
        AuthSDKUIHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPreAuthInternal.this.mPayVipAuthListener != null) {
                    VideoPreAuthInternal.this.mPayVipAuthListener.onCheckPayStateFail(VideoPreAuthInternal.this.mResultInfo);
                    InternalReport.report(VideoPreAuthInternal.this.makeReportData(510001, InternalReport.endPoint(VideoPreAuthInternal.this.mPointId)));
                }
            }
        });
    }

    @Override
    public void onSuccess(final int requestId, final String resultJson) {
        // An empty or null body takes the fail path without parsing.
        if (TextUtils.isEmpty(resultJson)) {
            AuthSDKUIHandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (VideoPreAuthInternal.this.mPayVipAuthListener != null) {
                        VideoPreAuthInternal.this.mPayVipAuthListener.onCheckPayStateFail(VideoPreAuthInternal.this.mResultInfo);
                        InternalReport.report(VideoPreAuthInternal.this.makeReportData(510001, InternalReport.endPoint(VideoPreAuthInternal.this.mPointId)));
                    }
                }
            });
            return;
        }
        // Parsing happens on the calling thread before posting, so mResultInfo holds the response,
        // possibly null, before any callback runs.
        final VideoPreAuthResponse responseObj = GsonUtil.fromJson(resultJson, VideoPreAuthResponse.class);
        this.mResultInfo.setResponse(responseObj);
        AuthSDKUIHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // A null parse result goes through onFailed, which posts again. The fail callback
                // therefore runs one handler turn later and reports 510001.
                if (responseObj == null) {
                    VideoPreAuthInternal.this.onFailed(requestId);
                } else if (responseObj.isPayState() && VideoPreAuthInternal.this.mPayVipAuthListener != null) {
                    VideoPreAuthInternal.this.mPayVipAuthListener.onCheckPayStateSuc(VideoPreAuthInternal.this.mResultInfo);
                    Map<String, Object> data = VideoPreAuthInternal.this.makeReportData(0, InternalReport.endPoint(VideoPreAuthInternal.this.mPointId));
                    data.put("data", resultJson);
                    InternalReport.report(data);
                } else if (VideoPreAuthInternal.this.mPayVipAuthListener != null) {
                    // Reached whenever isPayState is false and a listener exists.
                    VideoPreAuthInternal.this.mPayVipAuthListener.onCheckPayStateShouldPay(VideoPreAuthInternal.this.mResultInfo);
                    long endPoint = InternalReport.endPoint(VideoPreAuthInternal.this.mPointId);
                    Map<String, Object> data;
                    // A missing pay view URL is reported as an error
                    if (responseObj.getPlayerPayViewMergeInfoBean() == null || TextUtils.isEmpty(responseObj.getPlayerPayViewMergeInfoBean().getPlayerPayviewUrl())) {
                        data = VideoPreAuthInternal.this.makeReportData(510002, endPoint);
                    } else {
                        data = VideoPreAuthInternal.this.makeReportData(0, endPoint);
                    }
                    data.put("data", resultJson);
                    InternalReport.report(data);
                }
            }
        });
    }

    // Stored for makeReportData, which the subclass implements.
    public void update(String session) {
        this.mSession = session;
    }

    // The returned map must accept put, because the success and should-pay paths add "data".
    protected abstract Map<String, Object> makeReportData(int i, long j);
}
