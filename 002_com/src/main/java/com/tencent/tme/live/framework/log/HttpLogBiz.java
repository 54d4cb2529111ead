/*
 * Turns a pushed log-report message into a ticket request, then reports upload results back to the
 * server. handleLogReportTask parses the report id and the date range. postGetTicket posts the id
 * to the getTicket endpoint of the logReport module. Its callback passes the returned "data"
 * object and the same dates to LogUploadManager.uploadLog. When that upload ends, LogUploadManager
 * calls postLogCallback, which posts the outcome to the callBack endpoint.
 */
package com.tencent.tme.live.framework.log;

import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.net.HttpProxyCallback;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.tools.TextUtil;
import com.tencent.tme.log.TMELog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取上传日志所需信息请求类
 */
public class HttpLogBiz {
    private static final String HTTP_MODULE = "logReport";
    private static final String TAG = "HttpLogBiz";

    /**
     * 处理消息推送中的日志上报消息
     * @param jsonContent 日志上报信息
     */
    public static void handleLogReportTask(String jsonContent) {
        // The config switch is checked before parsing, so while it is off the message is dropped
        // and no request is made.
        if(!Globals.getGlobalConfigSafe().getTVConfigs().logReportTaskSwitch){
            TMELog.d(TAG, "logReportTaskSwitch is off");
            return;
        }

        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonContent);
                // optString returns an empty string for a missing key, so a message without
                // report_log_id reaches postGetTicket with "" and stops there; the dates are
                // passed on as raw yyyyMMdd strings for LogUploadManager to parse.
                String reportId = jsonObject.optString("report_log_id");
                String startTime = jsonObject.optString("log_start_time");
                String endTime = jsonObject.optString("log_end_time");
                postGetTicket(reportId, startTime, endTime);
            } catch (JSONException e) {
                TMELog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 使用上报Id获取上报票据
     *
     * @param reportId 上报id
     */
    public static void postGetTicket(String reportId, String startTime, String endTime) {
        JSONObject requstJson = new JSONObject();
        try {
            // Returning here sends no request at all; the check sits inside the try only because
            // put can throw.
            if (TextUtils.isEmpty(reportId)) {
                return;
            }

            requstJson.put("report_log_id", reportId);

            NetAdapter.postJsonWithoutAuth(HTTP_MODULE, "getTicket", requstJson,
                    new HttpProxyCallback() {
                        @Override
                        public void respond(int code, String err, JSONObject data) {
                            // The response code and err are ignored; the upload starts only when
                            // the response has a non-null "data" object, otherwise nothing happens
                            // and the server hears nothing back.
                            if (data != null) {
                                JSONObject dataObject = data.optJSONObject("data");
                                if (dataObject != null) {
                                    //上报ID获取票据成功后开始上传日志
                                    LogUploadManager.getInstance().uploadLog(dataObject, startTime, endTime);
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志上传结束后调用此方法通知服务端上传结果
     *
     * @param reportId 上报Id
     * @param eTag     腾讯云eTag
     * @param errorMsg 若上传失败，失败错误信息
     * @param location 腾讯云上文件访问地址
     */
    public static void postLogCallback(String reportId, String eTag, String errorMsg, String location) {
        JSONObject requstJson = new JSONObject();
        try {
            // A success report carries eTag and location with an empty msg, while a failure report
            // from callbackErrorToServer carries only msg, with empty e_tag and location.
            requstJson.put("report_log_id", TextUtil.safeStr(reportId));
            requstJson.put("e_tag", TextUtil.safeStr(eTag));
            requstJson.put("msg", TextUtil.safeStr(errorMsg));
            requstJson.put("location", TextUtil.safeStr(location));

            NetAdapter.postJsonWithoutAuth(HTTP_MODULE, "callBack", requstJson,
                    new HttpProxyCallback() {
                        // The server's reply is ignored, so a failed report is neither retried nor
                        // logged.
                        @Override
                        public void respond(int code, String err, JSONObject data) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
