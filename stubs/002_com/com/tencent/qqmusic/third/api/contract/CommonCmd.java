/*
 * Stand-in for the music app's open API commands (the music app is not here): each command is sent as
 * the music app's scheme intent, qqmusic://qq.com/other/aidl?p=<JSON of the command>; the answer, if any,
 * comes back later to the callback URL. The Bundle says whether the intent could be sent (code 0) or not.
 */
package com.tencent.qqmusic.third.api.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonCmd {
    private static Bundle send(Context context, JSONObject command) {
        Bundle ret = new Bundle();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmusic://qq.com/other/aidl?p=" + Uri.encode(command.toString())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            ret.putInt("code", 0);
        } catch (RuntimeException e) {
            ret.putInt("code", -1);
            ret.putString("error", String.valueOf(e.getMessage()));
        }
        return ret;
    }

    public static Bundle loginQQMusic(Context context, String packageName, String callbackUri) {
        try {
            return send(context, new JSONObject().put("cmd", "login").put("packageName", packageName).put("callbackUrl", callbackUri));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Bundle verifyCallerIdentity(Context context, String appId, String packageName, String encryptString, String callbackUri) {
        try {
            return send(context, new JSONObject().put("cmd", "verify").put("appId", appId).put("packageName", packageName)
                    .put("encryptString", encryptString).put("callbackUrl", callbackUri));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
