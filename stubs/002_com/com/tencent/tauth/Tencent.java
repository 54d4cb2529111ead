/*
 * Stand-in for the messaging app's connect SDK (the messaging app is not here): startMiniApp sends the
 * request that the code builds to the messaging app as an intent (package com.tencent.mobileqq) and
 * returns 0 if it could be sent, else -1; nothing answers on its own.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public int startMiniApp(Activity activity, String miniAppId, String miniAppPath, String miniAppType) {
        Uri uri = new Uri.Builder().scheme("mqqapi").authority("microapp").path("open")
                .appendQueryParameter("app_id", appId).appendQueryParameter("mini_app_id", miniAppId)
                .appendQueryParameter("mini_app_path", miniAppPath).appendQueryParameter("mini_app_type", miniAppType).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage("com.tencent.mobileqq");
        try {
            activity.startActivity(intent);
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
