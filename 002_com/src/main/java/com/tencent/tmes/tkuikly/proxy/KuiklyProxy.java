package com.tencent.tmes.tkuikly.proxy;

import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tmes.tkuikly.KuiklyConfigInfo;
import com.tencent.tmes.tkuikly.utils.KTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the live service which page bundle the host should use ("core/getKuiklyConfig" with the bundle
 * version in use). The answer's "data" is the bundle config that {@code KuiklyBundleCfg} reads:
 * {"android":{"url","md5","sdk_version","is_force"},"kuikly_bundle_delete_switch":bool}.
 */
public class KuiklyProxy {
    private static final String TAG = "KuiklyProxy";

    public interface CheckVersionCallback {
        void onResult(boolean ok, String version, String configJson);
    }

    public void checkKuiklyVersion(CheckVersionCallback callback) {
        JSONObject request = new JSONObject();
        try {
            request.put("version", KuiklyConfigInfo.getInstance().getVersion());
            request.put("platform", "android");
        } catch (JSONException e) {
            KTLog.e(TAG, e.getLocalizedMessage());
        }
        NetAdapter.postJson("core", "getKuiklyConfig", request, (code, reason, rsp) -> {
            JSONObject data = rsp == null ? null : rsp.optJSONObject("data");
            boolean ok = code == 200 && data != null;
            String version = ok && data.optJSONObject("android") != null
                    ? data.optJSONObject("android").optString("sdk_version") : reason;
            KTLog.i(TAG, "checkKuiklyVersion code=" + code + ", config=" + data);
            callback.onResult(ok, version, ok ? data.toString() : null);
        });
    }
}
