/*
 * Shares images and videos as notes through the Xhs share SDK. init must run first: it stores the
 * activity weakly, registers the app with a global config that names a FileProvider authority, and
 * installs the shared callback that reports both outcomes to ShareNative. Paths reach the SDK as
 * plain strings: web URLs unchanged, existing local files as their path, and anything else as an
 * empty string. Both share methods return the value from XhsShareSdk.shareNote, or null when a
 * video does not resolve.
 */
package com.tencent.letsgo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;
import com.xingin.xhssharesdk.model.sharedata.XhsVideoInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsVideoResourceBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XhsShareManager {
    private static WeakReference<Activity> mContext;
    private static final String TAG = "YMZX_ShsShareManager";
    private final static String APP_KEY = "YOUR_XHS_APP_KEY";

    public XhsShareManager() {
    }

    /**
     * Returns the path itself, not a Uri; a missing file gives an empty result that callers must
     * check.
     */
    private static String getFileUri(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "getFileUri file is null or not exist");
            return "";
        }
        return file.getPath();
    }

    private static String getFinalUriByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "getFinalUriByPath filePath is null or empty");
            return "";
        }
        if (Patterns.WEB_URL.matcher(filePath).matches()) {
            return filePath;
        }
        return getFileUri(filePath);
    }

    public static void init(Activity act) {
        mContext = new WeakReference<>(act);
        // Passes the activity stored just above. The provider authority is fixed here, unlike the
        // package-derived one in WBShareManager.
        XhsShareSdk.registerApp(mContext.get(), APP_KEY,
                new XhsShareGlobalConfig()
                        // 开启日志
                        .setEnableLog(true)
                        // 分享结束后清空图片/视频等文件缓存
                        .setClearCacheWhenShareComplete(true)
                        // 提供给内部使用的FileProvider内容提供者的authority
                        .setFileProviderAuthority("com.tencent.letsgo.thirdparty.share.fileprovider")
                        .setNeedRegisterReceiverWithOutsideActivity(true)
                ,
                new XhsShareRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "init sdk success");
                    }

                    @Override
                    public void onError(int code, String message, Exception exception) {
                        Log.e(TAG, "init sdk error errorCode = " + code + " errorMsg = " + message);
                        exception.printStackTrace();
                    }
                }
        );
        // Set once per init; the SDK delivers the result of every later shareNote to
        // mShareCallback.
        XhsShareSdk.setShareCallback(mShareCallback);
    }

    public static boolean isXHSInstalled() {
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only case mapped to false; a cleared activity throws NullPointerException
            // instead.
            mContext.get().getPackageManager().getPackageInfo("com.xingin.xhs", 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void onDestroy() {
        mContext.clear();
    }

    // 分享回调
    private static XhsShareCallback mShareCallback = new XhsShareCallback() {
        @Override
        public void onSuccess(String s) {
            // Both success and errors are reported back through ShareNative.
            ShareNative.onShareCallback("RedBook", true, s, 0, "");
        }

        @Override
        public void onError(String requestId, int code, String message, Throwable error) {
            Log.e(TAG, "share error errorCode = " + code + " errorMsg = " + message);
            ShareNative.onShareCallback("RedBook", false, requestId, code, message);
            // The error may be null, so it is printed only when present.
            if (null != error) {
                error.printStackTrace();
            }
        }
    };

    public static String shareImage(String title, String text, String[] imagePaths) {
        Log.i(TAG, "shareImage title = " + title + " content = " + text + " imagePaths = " + imagePaths);

        //创建笔记实体类
        XhsNote note = new XhsNote();
        //设置笔记标题
        note.setTitle(title);
        //设置笔记文字内容
        note.setContent(text);

        // 设置图片，最多9张
        int imageCount = imagePaths.length;
        // Paths beyond the ninth are ignored: 12 paths send only the first 9. A null array already
        // throws when its length is read above.
        if (imageCount > 9) {
            Log.w(TAG, "shareImage limit 9 pics");
            imageCount = 9;
        }
        List<XhsImageResourceBean> imageInfoBeans = new ArrayList<XhsImageResourceBean>();
        for (int count = 0; count < imageCount; count++) {
            XhsImageResourceBean temp = null;
            // Unresolvable paths are not skipped, so each kept index adds one bean, even when its
            // path resolves to an empty string.
            temp = XhsImageResourceBean.fromUrl(getFinalUriByPath(imagePaths[count]));
            imageInfoBeans.add(temp);
        }
        XhsImageInfo info = new XhsImageInfo(imageInfoBeans);
        note.setImageInfo(info);

        // The result goes back to the caller; ThirdPartyShareManager discards it.
        return XhsShareSdk.shareNote(mContext.get(), note);
    }

    public static String shareVideo(String title, String text, String videoPath, String coverImagePath) {
        Log.i(TAG, "shareVideo title = " + title + " content = " + " videoPath = " + videoPath + " coverPath = " + coverImagePath);
        //创建笔记实体类
        XhsNote note = new XhsNote();
        //设置笔记标题
        note.setTitle(title);
        //设置笔记文字内容
        note.setContent(text);

        String realVideoPath = getFinalUriByPath(videoPath);
        // The cover is resolved but never checked, so a missing cover does not stop the video
        // share.
        String realCoverPath = getFinalUriByPath(coverImagePath);

        // Only the video is required: an empty resolved video path returns null without calling
        // the SDK.
        if (!TextUtils.isEmpty(realVideoPath)) {
            note.setVideoInfo(new XhsVideoInfo(XhsVideoResourceBean.fromUrl(realVideoPath),
                    XhsImageResourceBean.fromUrl(realCoverPath)));
        } else {
            return null;
        }

        return XhsShareSdk.shareNote(mContext.get(), note);
    }
}
