/*
 * Stand-in for the XHS share SDK (another vendor's closed SDK, not served): it hands each note to the XHS app as an intent
 * (package com.xingin.xhs, the note's parts as extras, a new request id; no network) and listens
 * for the app's answer, a broadcast ACTION_SHARE_RESULT with extras "requestId" and "errcode"
 * (0 done) / "errmsg", which goes to the share callback.
 */
package com.xingin.xhssharesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;
import java.util.ArrayList;
import java.util.UUID;

public class XhsShareSdk {
    public static final String XHS_PACKAGE = "com.xingin.xhs";
    public static final String ACTION_SHARE = "com.xingin.xhssharesdk.action.SHARE";
    public static final String ACTION_SHARE_RESULT = "com.xingin.xhssharesdk.action.SHARE_RESULT";

    private static XhsShareCallback shareCallback;
    private static BroadcastReceiver receiver;

    public static void registerApp(Context context, String appKey, XhsShareGlobalConfig config, XhsShareRegisterCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onError(-1, "no app key", new IllegalArgumentException("no app key"));
            return;
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (shareCallback == null) {
                        return;
                    }
                    String requestId = intent.getStringExtra("requestId");
                    int code = intent.getIntExtra("errcode", -1);
                    if (code == 0) {
                        shareCallback.onSuccess(requestId);
                    } else {
                        shareCallback.onError(requestId, code, intent.getStringExtra("errmsg"), null);
                    }
                }
            };
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESULT), Context.RECEIVER_EXPORTED);
        }
        callback.onSuccess();
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    /** Returns the request id that the app's answer carries. */
    public static String shareNote(Context context, XhsNote note) {
        String requestId = UUID.randomUUID().toString();
        Intent intent = new Intent(ACTION_SHARE).setPackage(XHS_PACKAGE)
                .putExtra("requestId", requestId)
                .putExtra("title", note.title)
                .putExtra("content", note.content);
        if (note.imageInfo != null) {
            ArrayList<String> images = new ArrayList<>();
            for (XhsImageResourceBean image : note.imageInfo.images) {
                images.add(image.url);
            }
            intent.putStringArrayListExtra("images", images);
        }
        if (note.videoInfo != null) {
            intent.putExtra("video", note.videoInfo.video.url).putExtra("cover", note.videoInfo.cover.url);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return requestId;
    }
}
