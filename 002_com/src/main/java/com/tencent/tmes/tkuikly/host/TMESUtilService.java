/*
 * Two string helpers pull the "content" field out of a JSON argument, and a handler logs an
 * exception, reports it with device details and, in a test setup, shows a toast. When parsing
 * fails, the helpers log the error and return "".
 */
package com.tencent.tmes.tkuikly.host;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.report.Reporter;
import com.tencent.tme.live.framework.tools.MemoryUtils;
import com.tencent.tme.live.framework.tools.ToastUtil;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.KuiklyConfigInfo;
import com.tencent.tmes.tkuikly.util.KNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TMESUtilService {
    private static final String TAG = "TMESUtilService";

    private static final String CONTENT = "content";
    private static final int MAX_ERROR_LENGTH = 2000;

    /**
     * Parses the "content" value as JSON again and re-serializes it, so {"content":"{\"a\":1}"}
     * gives {"a":1}. Empty input, a missing or empty content, or invalid JSON at either level
     * returns "".
     */
    public String jsonToStringAsPostBody(String json) {
        String jsonStr = "";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String content = jsonObject.optString(CONTENT);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject obj = new JSONObject(content);
                    jsonStr = obj.toString();
                }
            } catch (JSONException e) {
                TMELog.e(e.getLocalizedMessage());
            }
        }
        return jsonStr;
    }

    /**
     * Returns the "content" string of a JSON argument as it is, without parsing it again; an
     * argument that is not JSON gives "".
     */
    public String requestUrlSpecialProcess(String url) {
        String jsonStr = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                JSONObject obj = new JSONObject(url);
                jsonStr = obj.optString(CONTENT);
            } catch (JSONException e) {
                TMELog.e(e.getLocalizedMessage());
            }
        }
        return jsonStr;
    }

    public void uncaughtException(Throwable throwable) {
        try {
            // Rethrowing lets one catch block handle any Throwable; a null argument arrives here
            // as a NullPointerException.
            throw throwable;
        } catch (Throwable el) {
            TMELog.e(TAG, el.getLocalizedMessage());
            String error = el.getMessage();
            // Exceptions with no message are only logged. Reporting needs a message, cut to its
            // first 2000 characters, so a 5000-character message sends 2000.
            if(!TextUtils.isEmpty(error)){
                error = error.substring(0,Math.min(error.length(),MAX_ERROR_LENGTH));
                Context context = null;
                if(Globals.getContext() != null){
                    context = Globals.getContext();
                }
                long totalMemSize = 0;
                int netInfo = 0;
                if(context != null){
                    netInfo = KNetUtils.getCurrentNetStatus();
                    totalMemSize = MemoryUtils.getTotalPhysicalMemoryKB(context);
                }
                Reporter.getInstance().report("KuiklyException",error,
                        KuiklyConfigInfo.getInstance().getVersion(),
                        Configs.modleName,Configs.systemVersion,String.valueOf(netInfo),String.valueOf(totalMemSize));
                boolean isGMEnable = Globals.getGlobalConfigSafe().getSDKConfigs().isGMEnable;
                String env = GMConfigs.getEnvType(Globals.getContext());
                // The toast appears only when GM is enabled in the SDK config and the environment
                // type is "test".
                if(isGMEnable && "test".equals(env)){
                    ToastUtil.show("【Kuikly存在异常，请告知开发，异常信息已写入日志！！！】", 1);
                }
            }
        }
    }
}
