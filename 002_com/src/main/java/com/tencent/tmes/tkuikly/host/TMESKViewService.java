/*
 * Host-side page helpers that close a page by publishing a close event, apply the notch
 * full-screen status to a window, look up a bundled font and show a toast. closePage and showToast
 * take their arguments as a JSON string, and when that string fails to parse they log the error
 * instead of throwing.
 */
package com.tencent.tmes.tkuikly.host;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Window;

import com.tencent.tme.live.framework.tools.ToastUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.NotchTools;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;

import org.json.JSONObject;

public class TMESKViewService {
    private static final String TAG = "TMESKViewService";

    private static final String PAGE_NAME = "pageName";
    private static final String TOAST_CONTENT = "toastContent";
    private static final String TOAST_DURATION = "toastDuration";

    public void closePage(String params) {
        if (params == null || params.isEmpty()) {
            TMELog.e(TAG, "closePage failed, params empty");
            return;
        }
        try {
            JSONObject p = new JSONObject(params);
            // optString yields "" for a missing key, so a close event is still published without
            // an instance id or callback; the whole parsed object travels with it.
            String pageInstanceId = p.optString("pageInstanceId");
            String closePageCallback = p.optString("closePageCallback");
            NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainClosePageEvent(pageInstanceId, closePageCallback, p));
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
    }

    public void fullScreenUseStatus(Window window) {
        NotchTools.getFullScreenTools().fullScreenUseStatus(window);
    }

    /**
     * Scans the assets "font" folder for fontName plus ".ttf" or ".otf", ignoring case, so
     * "Roboto" matches "roboto.TTF"; the first match in listing order wins. Returns null for a
     * null context, an empty name, no match or an asset error.
     */
    public Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = null;
        if (context != null && !TextUtils.isEmpty(fontName)) {
            String fontFileNameTff = fontName + ".ttf";
            String fontFileNameOtf = fontName + ".otf";
            try {
                AssetManager mgr = context.getAssets();
                String[] list = mgr.list("font");
                if (list != null) {
                    for (String name : list) {
                        if (name.equalsIgnoreCase(fontFileNameTff)
                                || name.equalsIgnoreCase(fontFileNameOtf)) {
                            typeface = Typeface.createFromAsset(mgr,
                                    "font" + '/' + name);
                            return typeface;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    public void showToast(Context context, String params) {
        if (params == null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            JSONObject p = new JSONObject(params);
            String toastStr = p.optString(TOAST_CONTENT);
            // A missing duration reads as 0 and is passed on unchanged.
            int toastDurationInt = p.optInt(TOAST_DURATION);
            ToastUtil.show(toastStr,toastDurationInt);
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
    }
}
