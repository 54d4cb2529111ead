/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): it hands the share message to the Weibo app
 * as an intent (package com.sina.weibo, the message's parts as extras; no network) and reads the
 * app's answer from the result intent: extra "errcode" 0 done, 1 cancelled, other failed
 * ("errmsg").
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";

    public static IWBAPI createWBAPI(final Context context) {
        return new IWBAPI() {
            private boolean logging;

            @Override
            public void registerApp(Context ctx, AuthInfo authInfo, SdkListener listener) {
                if (TextUtils.isEmpty(authInfo.getAppKey())) {
                    listener.onInitFailure(new IllegalArgumentException("no app key"));
                } else {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void setLoggerEnable(boolean enable) {
                logging = enable;
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE);
                if (message.textObject != null) {
                    intent.putExtra("text", message.textObject.text);
                }
                if (message.mediaObject != null) {
                    intent.putExtra("webpage.title", message.mediaObject.title)
                            .putExtra("webpage.description", message.mediaObject.description)
                            .putExtra("webpage.actionUrl", message.mediaObject.actionUrl)
                            .putExtra("webpage.thumbData", message.mediaObject.thumbData);
                }
                if (message.multiImageObject != null) {
                    intent.putParcelableArrayListExtra("images", message.multiImageObject.imageList);
                }
                if (message.videoSourceObject != null) {
                    intent.putExtra("video", message.videoSourceObject.videoPath);
                }
                if (message.superGroupObject != null) {
                    intent.putExtra("superGroup.sgName", message.superGroupObject.sgName)
                            .putExtra("superGroup.secName", message.superGroupObject.secName)
                            .putExtra("superGroup.sgExtParam", message.superGroupObject.sgExtParam);
                }
                if (logging) {
                    Log.i("WBAPI", "shareMessage " + intent.getExtras());
                }
                activity.startActivity(intent);
            }

            @Override
            public void doResultIntent(Intent intent, WbShareCallback callback) {
                if (intent == null || !intent.hasExtra("errcode")) {
                    return;
                }
                int code = intent.getIntExtra("errcode", -1);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, intent.getStringExtra("errmsg"), null));
                }
            }
        };
    }
}
