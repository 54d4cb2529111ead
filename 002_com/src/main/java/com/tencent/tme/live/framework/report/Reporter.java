/*
 * Queues report events onto a dedicated HandlerThread and posts them to the core/dataReport
 * endpoint through NetAdapter. Each event becomes a JSON object. Its key is the event name
 * suffixed with the game id, and its value is the pipe-joined common parameters followed by the
 * caller's values. report sends one event per request at once. multiReport buffers events on the
 * handler thread and flushes them when five accumulate or when the self-rescheduling two-second
 * timer fires.
 */
package com.tencent.tme.live.framework.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tme.live.framework.BuildConfig;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.live.framework.tools.DateUtil;
import com.tencent.tme.log.TMELog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reporter {
    private static final int REPORT_TIME = 2;
    /**
     * Batch size at which buffered multiReport events are flushed.
     */
    private static final int REPORT_NUM = 5;
    private volatile static Reporter sInstance;
    /**
     * Pending multiReport events; touched by handler-thread code through messages and replaced
     * with a new array after each successful flush.
     */
    private JSONArray mReportDataList = new JSONArray();
    /**
     * Lets the first multiReport call start the periodic flush timer; after that the timer
     * re-posts itself from the handler.
     */
    private boolean hasStartDetector = false;

    private final HandlerThread mHandlerThread;
    private final Handler mReportHandler;

    public static Reporter getInstance() {
        if (sInstance == null) {
            synchronized(Reporter.class) {
                if (sInstance == null) {
                    sInstance = new Reporter();
                }
            }
        }
        return sInstance;
    }


    /**
     * Starts the worker thread before creating the handler, because getLooper waits for the
     * thread's looper to exist.
     */
    private Reporter() {
        mHandlerThread = new HandlerThread("TMESReport");
        mHandlerThread.start();
        mReportHandler = new ReportHandler(mHandlerThread.getLooper());
    }

    private String appendParams(String... values) {
        StringBuilder commonParams = getCommonParams();
        if (values != null) {
            for (String v : values) {
                if (v != null) {
                    commonParams.append(v).append("|");
                }
            }
        }
        // Cuts the last character, the trailing separator. Common params end with "|", so this
        // works even when values is null or empty. Example: values {"a","b"} yields
        // "...|datetime|a|b".
        String res = commonParams.substring(0, commonParams.length() - 1);
        return res;
    }

    private void checkIsFullToSend() {
        if (mReportDataList.length() >= REPORT_NUM) {
            sendReportData();
        }
    }

    private JSONObject createReportData(String key, String... values) {
        // The key is the event name plus the game id, for example "ClickAction_" followed by the
        // configured id.
        String keyRes = String.format("%s_%s", key, SDKConfVisitor.getInstance().getTMESGameId());
        String valueRes = appendParams(values);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key",  keyRes);
            jsonObject.put("value",  valueRes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 公参
     * openid,
     * gameuid,
     * clienttype,
     * area,
     * part
     * gameid
     * game version
     * datetime，当前的时间：年月日时分秒
     */
    private StringBuilder getCommonParams() {
        GameBean gameBean = Globals.getGameBeanSafe();
        StringBuilder builder = new StringBuilder();
        builder.append(gameBean.openid).append("|")
                .append(gameBean.gameUid).append("|")
                .append(SDKConfVisitor.getInstance().getClientType()).append("|")
                .append(gameBean.area).append("|")
                .append(gameBean.partition).append("|")
                .append(BuildConfig.tvVersionCode).append("|")
                .append(gameBean.gameVersion).append("|")
                .append(DateUtil.getYMDHMS()).append("|");

        return builder;
    }

    private void multiReportInner(JSONObject jsonObject) {
        mReportDataList.put(jsonObject);
        checkIsFullToSend();
    }

    public static void reportData(JSONArray data) {
        if (data == null) return;

        TMELog.d("reportData start:" + data.toString());

        // The callback only logs the result; a failed send is not retried here.
        NetAdapter.report("core/dataReport",
                data, (i, s, result) -> TMELog.d("reportData callback:" + data + "->" + String.valueOf(result)));
    }

    private void reportInner(JSONObject jsonObject) {
        JSONArray data = new JSONArray();
        data.put(jsonObject);
        reportData(data);
    }

    /**
     * Sends a copy parsed from the buffer's string form, so the request owns its own array; the
     * buffer is cleared only when parsing succeeds.
     */
    private void sendReportData() {
        if (mReportDataList.length() < 1) return;
        String s = mReportDataList.toString();
        try {
            JSONArray jsonArray = new JSONArray(s);
            reportData(jsonArray);
            mReportDataList = new JSONArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startReportTimeDetect() {
        // Posts the next flush tick; the handler re-posts after each tick, so flushes repeat about
        // every two seconds while the thread runs.
        mReportHandler.sendEmptyMessageDelayed(ReportHandler.MSG_REPORT_TIME, 2000);
    }

    /**
     * 批量上报接口
     */
    public void multiReport(String key, String... values) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!hasStartDetector) {
            hasStartDetector = true;
            startReportTimeDetect();
        }

        JSONObject jsonObject = createReportData(key, values);
        Message msg = Message.obtain();
        msg.what = ReportHandler.MSG_REPORT;
        msg.obj = jsonObject;
        mReportHandler.sendMessage(msg);
    }

    /**
     * Stops gated ReportBiz events and clears the singleton so the next getInstance builds a new
     * thread. It then drops queued messages, including the timer, and quits the looper.
     */
    public void release() {
        ReportBiz.releaseEnterTVTime();
        sInstance = null;
        mReportHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
    }

    /**
     * 立即上报接口
     */
    public void report(String key, String... values) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        JSONObject jsonObject = createReportData(key, values);
        Message msg = Message.obtain();
        msg.what = ReportHandler.MSG_REPORT_IMMEDIATELY;
        msg.obj = jsonObject;
        mReportHandler.sendMessage(msg);
    }

    private class ReportHandler extends Handler {
        private static final int MSG_REPORT_TIME = 1;
        private static final int MSG_REPORT = 2;
        private static final int MSG_REPORT_IMMEDIATELY = 3;

        ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Flushes, then reschedules, keeping the timer running even when the buffer is
                // empty.
                case MSG_REPORT_TIME:
                    sendReportData();
                    startReportTimeDetect();
                    break;

                case MSG_REPORT:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    multiReportInner(jsonObject);
                    break;

                case MSG_REPORT_IMMEDIATELY:
                    jsonObject = (JSONObject) msg.obj;
                    reportInner(jsonObject);
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
