package com.tencent.moe.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.moe.qrcode.color.ColorfulQRCodeTool;
import com.tencent.moe.qrcode.jni.MoeQRCodeNativeCalls;
import com.tencent.moe.qrcode.scan.MoeScanActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * The game's QR-code requests (through MoeQRCodeNativeCalls) and their answers: a scan opens the
 * scan screen, whose result the host Activity hands back here (onActivityResult) and which goes
 * to the game as {"code", "url"} (code 0, or -1 when the screen closed without a result); an
 * encode draws the colourful code ({"width", "height", "edgeWidth", "mainColor"} of the param) and
 * gives the game the PNG bytes with the encoder's error code.
 */
public class MoeQRCodeHelper {
    private static final String TAG = "MoeQRCodeHelper";
    private static final int DEFAULT_SIZE = 990;
    private static String scanningScene = "";

    public static void scanQRCode(String sceneName, JSONObject param) {
        scanningScene = sceneName;
        MoeScanActivity.launchScanActivity(sceneName, param);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != MoeScanActivity.REQUEST_CODE_SCAN_CODE) {
            return;
        }
        String url = resultCode == -1 && data != null ? data.getStringExtra(MoeScanActivity.EXTRA_KEY_URL) : null;
        String scene = data != null && data.hasExtra(MoeScanActivity.EXTRA_KEY_SCENENAME)
                ? data.getStringExtra(MoeScanActivity.EXTRA_KEY_SCENENAME) : scanningScene;
        JSONObject result = new JSONObject();
        try {
            result.put("code", url == null ? -1 : 0);
            result.put("url", url == null ? "" : url);
        } catch (JSONException e) {
            QRCodeLoggerTool.e(TAG, "scan result json error", e);
        }
        QRCodeLoggerTool.i(TAG, "scan result " + scene + " " + result);
        MoeQRCodeNativeCalls.notifyQRScanResult(scene, result.toString());
    }

    public static void encodeUrlToQRCode(final String url, JSONObject param) {
        JSONObject p = param != null ? param : new JSONObject();
        int width = p.optInt("width", DEFAULT_SIZE);
        ColorfulQRCodeTool.INSTANCE.encodeQRCode(url, width, p.optInt("height", width), p.optInt("edgeWidth", 0),
                p.optString("mainColor", ""), new ColorfulQRCodeTool.QREncodeCallback() {
                    @Override
                    public void encodeResult(int errorCode, Bitmap finalBitmap) {
                        byte[] bytes = null;
                        if (finalBitmap != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            bytes = out.toByteArray();
                        }
                        QRCodeLoggerTool.i(TAG, "encode result " + errorCode + " " + url);
                        MoeQRCodeNativeCalls.notifyQREncodeInfo(url, errorCode, bytes);
                    }
                });
    }
}
