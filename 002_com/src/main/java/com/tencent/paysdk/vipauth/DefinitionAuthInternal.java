/*
 * Runs one pay-state check for a chosen definition of a video. loadData stores the listener and
 * opens a timing point. The server's answer then arrives through onSuccess or onFailed, which post
 * the matching listener callback (fail, success or should-pay) to the UI handler and then send a
 * report whose cost comes from endPoint. mResultInfo is shared state: subclasses fill its request
 * side, this class sets its response, and the same object is passed to every callback. When
 * payment is required, mVideoPayListener is registered with PayPermissionHelper, so a later
 * finished payment can still turn the outcome into success.
 */
package com.tencent.paysdk.vipauth;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.tencent.paysdk.api.IAuthTaskProvider;
import com.tencent.paysdk.api.VideoPayListener;
import com.tencent.paysdk.network.IResponseCallback;
import com.tencent.paysdk.report.InternalReport;
import com.tencent.paysdk.util.AuthSDKUIHandlerUtil;
import com.tencent.paysdk.util.GsonUtil;
import com.tencent.paysdk.util.PayPermissionHelper;
import com.tencent.paysdk.vipauth.requestdata.DefinitionAuthRequestData;
import com.tencent.paysdk.vipauth.responsedata.DefinitionAuthResponse;

import java.util.Map;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public abstract class DefinitionAuthInternal implements IResponseCallback {
    private static final String TAG = "DefinitionAuthInternal";
    // Set by loadData from createPointId; every report path calls endPoint on it, so loadData has
    // to run before any response arrives.
    private int mPointId;
    protected IPayVipAuthListener<DefinitionAuthRequestData, DefinitionAuthResponse> mAuthListener;
    protected IAuthTaskProvider mAuthTaskProvider;
    protected final ResultInfo<DefinitionAuthRequestData, DefinitionAuthResponse> mResultInfo = new ResultInfo<>();
    protected String mSession;
    // Registered only in the should-pay branch of onSuccess. A code other than 0 leaves it
    // registered and sends nothing; code 0 reuses mResultInfo for the success callback and then
    // unregisters it.
    VideoPayListener mVideoPayListener = new VideoPayListener() {
        @Override
        public void onVideoPayFinish(int code, String vid, String cid, String definitionKey, String modelid) {
            if (DefinitionAuthInternal.this.mAuthListener != null && code == 0) {
                DefinitionAuthInternal.this.mAuthListener.onCheckPayStateSuc(DefinitionAuthInternal.this.mResultInfo);
                PayPermissionHelper.unregister(DefinitionAuthInternal.this.mVideoPayListener);
            }
        }
    };

    public DefinitionAuthInternal(@NonNull IAuthTaskProvider authTaskProvider) {
        this.mAuthTaskProvider = authTaskProvider;
    }

    // Sends no request itself; an override should call this first so the listener and timing point
    // exist before its request can complete.
    public void loadData(String strDefinitionKey, IPayVipAuthListener<DefinitionAuthRequestData, DefinitionAuthResponse> listener) {
        this.mAuthListener = listener;
        this.mPointId = InternalReport.createPointId();
        InternalReport.startPoint(this.mPointId);
    }

    @Override
    public void onFailed(int requestId) {
        // With no listener, neither the callback nor the report happens.
        AuthSDKUIHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                if (DefinitionAuthInternal.this.mAuthListener != null) {
                    DefinitionAuthInternal.this.mAuthListener.onCheckPayStateFail(DefinitionAuthInternal.this.mResultInfo);
                    // 510003 marks a transport failure here, while the empty-body path below
                    // reports 510001.
                    InternalReport.report(DefinitionAuthInternal.this.makeReportData(510003, InternalReport.endPoint(DefinitionAuthInternal.this.mPointId)));
                }
            }
        });
    }

    @Override
    public void onSuccess(int requestId, String responseData) {
        // A null or empty body is handled like a failure and never reaches the JSON parser.
        if (TextUtils.isEmpty(responseData)) {
            AuthSDKUIHandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (DefinitionAuthInternal.this.mAuthListener != null) {
                        DefinitionAuthInternal.this.mAuthListener.onCheckPayStateFail(DefinitionAuthInternal.this.mResultInfo);
                        InternalReport.report(DefinitionAuthInternal.this.makeReportData(510001, InternalReport.endPoint(DefinitionAuthInternal.this.mPointId)));
                    }
                }
            });
            return;
        }
        AuthSDKUIHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // Parsing runs inside the posted runnable, so mResultInfo receives its response on
                // the handler thread.
                DefinitionAuthResponse response = GsonUtil.fromJson(responseData, DefinitionAuthResponse.class);
                DefinitionAuthInternal.this.mResultInfo.setResponse(response);
                // 1: already paid, 2: payment required
                if (response.getPayInfoStatus() == 1) {
                    if (DefinitionAuthInternal.this.mAuthListener != null) {
                        DefinitionAuthInternal.this.mAuthListener.onCheckPayStateSuc(DefinitionAuthInternal.this.mResultInfo);
                    }
                } else if (response.getPayInfoStatus() == 2 && DefinitionAuthInternal.this.mAuthListener != null) {
                    DefinitionAuthInternal.this.mAuthListener.onCheckPayStateShouldPay(DefinitionAuthInternal.this.mResultInfo);
                    // Registering after the should-pay callback lets a later successful payment
                    // report success on the same mResultInfo. A status other than 1 or 2 triggers
                    // no callback at all.
                    PayPermissionHelper.register(DefinitionAuthInternal.this.mVideoPayListener);
                }
                // Every parsed response is reported with code 0 and the raw JSON, whatever the
                // status and even without a listener. For example, status 2 with a listener gives
                // a should-pay callback, a registered pay listener and a code-0 report.
                Map<String, Object> resultData = DefinitionAuthInternal.this.makeReportData(0, InternalReport.endPoint(DefinitionAuthInternal.this.mPointId));
                resultData.put("data", responseData);
                InternalReport.report(resultData);
            }
        });
    }

    // makeReportData reads mSession when it builds a report, so a session set before the response
    // arrives still ends up in that report.
    public void update(String session) {
        this.mSession = session;
    }

    // The code goes in the report and the cost is the elapsed value from endPoint. The returned
    // map must be mutable because onSuccess adds a "data" entry to it.
    protected abstract Map<String, Object> makeReportData(int i, long j);
}
