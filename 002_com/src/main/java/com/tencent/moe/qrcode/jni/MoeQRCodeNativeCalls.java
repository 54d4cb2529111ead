/*
 * Bridges native callers to the QR helper: the two Java entry points log their arguments, turn an
 * optional JSON string into a JSONObject and forward it to MoeQRCodeHelper. The two native
 * declarations are implemented in a loaded native library.
 */
package com.tencent.moe.qrcode.jni;

import android.text.TextUtils;

import com.tencent.moe.qrcode.MoeQRCodeHelper;
import com.tencent.moe.qrcode.QRCodeLoggerTool;

import org.json.JSONObject;

public class MoeQRCodeNativeCalls {
    public static native int notifyQREncodeInfo(String paramString, int paramInt, byte[] paramArrayOfByte);

    public static native int notifyQRScanResult(String paramString, String paramJsonString);

    public static void encodeUrlToQRCode(String url, String paramJsonString) {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "NativeCalls#encodeUrl " + url + " " + paramJsonString);
        // json stays null when the string is empty or fails to parse, so the helper is still
        // called, just without options; a parse error is only logged.
        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(paramJsonString)) {
                json = new JSONObject(paramJsonString);
            }
        } catch (Exception e) {
            QRCodeLoggerTool.e("MoeQRCodeHelper", "encodeUrlToQRCode error - " + paramJsonString, e);
        }
        MoeQRCodeHelper.encodeUrlToQRCode(url, json);
    }

    public static void scanQRCode(String sceneName, String paramJsonString) {
        QRCodeLoggerTool.i("MoeQRCodeHelper", "NativeCalls#scanQRCode " + sceneName + " " + paramJsonString);
        // Same parsing as encodeUrlToQRCode: empty or malformed JSON yields null options rather
        // than aborting the scan request.
        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(paramJsonString)) {
                json = new JSONObject(paramJsonString);
            }
        } catch (Exception e) {
            QRCodeLoggerTool.e("MoeQRCodeHelper", "scanQRCode error - " + paramJsonString, e);
        }
        MoeQRCodeHelper.scanQRCode(sceneName, json);
    }
}
