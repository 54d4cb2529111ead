/*
 * Routes share requests held in a string map to the Weibo or Xhs share helpers, choosing by the
 * numeric request type and then the channel name. onCreate keeps the host activity weakly, and
 * initSDK later reads it to initialise both helpers, so onCreate must run first. onDestroy and
 * onResultIntent are forwarded the same way. share reads every field from the map up front. Text
 * and link requests then go only to the "WB" channel, image and video requests go to "WB" or
 * "XHS", and anything else is logged and dropped.
 */
package com.tencent.letsgo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public class ThirdPartyShareManager {
    private static final String TAG = "YMZX_ThirdPartyShareManager";

    /**
     * These are compared with Integer.parseInt of the map's requestType, so the map must hold the
     * decimal form: "10000" equals 0x2710 and selects text, "10001" link, "10002" image and
     * "10003" video.
     */
    private static final int SHARE_TYPE_TEXT = 0x2710;
    private static final int SHARE_TYPE_LINK = 0x2711;
    private static final int SHARE_TYPE_IMG = 0x2712;
    private static final int SHARE_TYPE_VIDEO = 0x2713;

    /**
     * Weak, so the manager does not keep a destroyed activity alive; it stays null until onCreate
     * runs.
     */
    private static WeakReference<Activity> mReferenceActivity;

    public ThirdPartyShareManager() {
    }

    public static void initSDK() {
        // Throws NullPointerException if onCreate was never called, because the reference itself
        // is null then; a reference whose activity was collected reaches the log branch instead.
        Activity activity = mReferenceActivity.get();
        if (activity != null) {
            WBShareManager.init(activity);
            XhsShareManager.init(activity);
        } else {
            Log.e(TAG, "initSDK activity is null");
        }
    }

    public static void onCreate(Activity activity) {
        mReferenceActivity = new WeakReference<>(activity);
    }

    public static void onDestroy() {
        WBShareManager.onDestroy();
        XhsShareManager.onDestroy();
    }

    /**
     * Only the Weibo helper consumes result intents; the Xhs helper reports through the callback
     * it registers in its own init.
     */
    public static void onResultIntent(Intent intent) {
        WBShareManager.onWbResultIntent(intent);
    }

    /**
     * @param shareDataMap 从shareDataMap中获取其它数据
     * @param imagesPathArr 图片路径
     * @param withSuperGroup 是否携带超级话题
     */
    public static void share(HashMap<String, String> shareDataMap, String[] imagesPathArr, boolean withSuperGroup) {
        // Keys missing from the map give null; because channels are compared with Objects.equals,
        // a null channel falls into the not-supported branches instead of throwing.
        String shareType = shareDataMap.get("requestType");
        String title = shareDataMap.get("title");
        String desc = shareDataMap.get("desc");
        String groupName = shareDataMap.get("sgName");
        String setupName = shareDataMap.get("secName");
        String videoPath = shareDataMap.get("mediaPath");
        String coverPath = shareDataMap.get("imagePath");
        String linkAddress = shareDataMap.get("link");
        String extraParam = shareDataMap.get("extra");
        String imgUrl = shareDataMap.get("thumbPath");
        String channelType = shareDataMap.get("channel");
        String linkTitle = shareDataMap.get("linkTitle");
        String linkDesc = shareDataMap.get("linkDesc");

        if (TextUtils.isEmpty(shareType)) {
            Log.e(TAG, "shareType is null or empty!!");
            return;
        }
        // Only null or empty is rejected above, so a non-numeric value such as "text" throws
        // NumberFormatException out of share.
        int realShareType = Integer.parseInt(shareType);
        switch (realShareType) {
            case SHARE_TYPE_TEXT: {
                // The channel match is exact and case-sensitive, so "wb" is rejected.
                if (!Objects.equals(channelType, "WB")) {
                    Log.e(TAG, "channel " + channelType + " not support SHARE_TYPE_TEXT");
                    return;
                }
                WBShareManager.shareText(desc, withSuperGroup, groupName, setupName, extraParam);
                break;
            }
            case SHARE_TYPE_LINK: {
                if (!Objects.equals(channelType, "WB")) {
                    Log.e(TAG, "channel " + channelType + " not support SHARE_TYPE_LINK");
                    return;
                }
                WBShareManager.shareLink(linkTitle, linkDesc, linkAddress, title, imgUrl, withSuperGroup, groupName, setupName, extraParam);
                break;
            }
            case SHARE_TYPE_IMG: {
                if (Objects.equals(channelType, "WB")) {
                    WBShareManager.shareImages(title, imagesPathArr, withSuperGroup, groupName, setupName, extraParam);
                } else if (Objects.equals(channelType, "XHS")){
                    // Xhs receives desc as the note body, while Weibo receives title as the post
                    // text; the value returned by the Xhs helper is not used here.
                    XhsShareManager.shareImage(title, desc, imagesPathArr);
                } else {
                    Log.e(TAG, "channel " + channelType + " not support SHARE_TYPE_IMG ");
                    return;
                }
                break;
            }
            case SHARE_TYPE_VIDEO: {
                if (Objects.equals(channelType, "WB")) {
                    WBShareManager.shareVideo(title, videoPath, withSuperGroup, groupName, setupName, extraParam);
                } else if (Objects.equals(channelType, "XHS")){
                    // The cover comes from the map's imagePath key; imagesPathArr is not used for
                    // video.
                    XhsShareManager.shareVideo(title, desc, videoPath, coverPath);
                } else {
                    Log.e(TAG, "channel " + channelType + " not support SHARE_TYPE_IMG ");
                    return;
                }
                break;
            }
            default: {
                Log.e(TAG, " not support shareType: " + shareType);
            }
        }
    }
}
