/*
 * Builds Weibo multi-messages for text, images, video, web links and super-topic posts and passes
 * them to the Weibo open SDK. init must run first: it stores the activity weakly and creates and
 * registers the shared IWBAPI, which every share method and isWBInstalled dereference. Local paths
 * become content Uris through a FileProvider on Android N and later, while web URLs pass through
 * unchanged. Depending on the method, a path that does not resolve is either dropped or aborts the
 * share. Results come back through onWbResultIntent into a callback that only logs.
 */
package com.tencent.letsgo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.content.FileProvider;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

public class WBShareManager {
    /**
     * Cleared by onDestroy; shares made after that pass a null activity to shareMessage.
     */
    private static WeakReference<Activity> mContext;
    private static final String TAG = "YMZX_WBShareManager";
    private final static String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Set only by init and null before it, so the share methods and isWBInstalled throw if called
     * earlier.
     */
    private static IWBAPI mWbAPI;

    /**
     * The extra parameter is assigned only when non-empty, so an empty or null value leaves
     * sgExtParam unassigned.
     */
    private static SuperGroupObject createSgMessage(String groupName, String setupName, String extraParam) {
        SuperGroupObject sgObject = new SuperGroupObject();
        sgObject.sgName = groupName;
        sgObject.secName = setupName;
        if (!TextUtils.isEmpty(extraParam)) {
            sgObject.sgExtParam = extraParam;
        }
        return sgObject;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {

        // The intrinsic size must be positive: drawables without one report -1, and createBitmap
        // then throws. A 192x192 non-opaque icon gets ARGB_8888 at 4 bytes per pixel, 147456
        // bytes; an opaque one uses RGB_565 at half that.
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;    // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);  // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);    // 建立对应 bitmap 的画布
        // Without setBounds the drawable would draw into whatever bounds it already has, which may
        // be empty.
        drawable.setBounds(0, 0, width, height);  // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    private static Drawable getAppIconDrawable() {
        try {
            // Throws NullPointerException if the activity has been cleared; only the
            // missing-package case is caught and turned into null.
            return mContext.get().getPackageManager().getApplicationIcon(mContext.get().getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Uri getContentUri(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "getFileUri file is null or not exist");
            return null;
        }
        // From Android N, file Uris passed to other apps are rejected, so a content Uri is built
        // with the authority packageName + ".fileprovider". If getUriForFile fails, for example
        // because no provider matches that authority, the error is logged and the code falls
        // through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                String authority = mContext.get().getPackageName() + ".fileprovider";
                return FileProvider.getUriForFile(mContext.get(), authority, file);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        // This is the fallback for older versions and for provider failures. Parsing a bare path
        // such as /sdcard/a.png gives a Uri with no scheme, not a file Uri.
        return Uri.parse(file.getPath());
    }

    private static Uri getFinalUriByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "getFinalUriByPath filePath is null or empty");
            return null;
        }
        // Strings matching Patterns.WEB_URL are returned as they are, with no existence check;
        // anything else is treated as a local file path.
        if (Patterns.WEB_URL.matcher(filePath).matches()) {
            return Uri.parse(filePath);
        }
        return getContentUri(filePath);
    }

    /**
     * Calling init again replaces both the activity and the IWBAPI instance. The registration
     * result is only logged, so nothing here blocks sharing when registration fails.
     */
    public static void init(Activity act) {
        mContext = new WeakReference<>(act);
        AuthInfo authInfo = new AuthInfo(act, APP_KEY, null, null);
        mWbAPI = WBAPIFactory.createWBAPI(act);
        mWbAPI.registerApp(act, authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "onInitSuccess");
            }

            @Override
            public void onInitFailure(Exception e) {
                Log.e(TAG, "onInitFailure");
                e.printStackTrace();
            }
        });
        mWbAPI.setLoggerEnable(true);
    }

    public static boolean isWBInstalled() {
        return mWbAPI.isWBAppInstalled();
    }

    public static void onDestroy() {
        mContext.clear();
    }

    public static void onWbResultIntent(Intent intent) {
        // Does nothing before init; otherwise the SDK reads the intent and reports the outcome to
        // mShareCallback.
        if (mWbAPI != null) {
            mWbAPI.doResultIntent(intent, mShareCallback);
        }
    }

    public static void shareImages(String text, String[] filePaths, boolean withSuperGroup, String groupName, String setupName, String extraParam) {
        Log.i(TAG, "shareImages");
        // A null or empty array returns without sharing. A non-empty array goes ahead even when
        // every path fails to resolve, sending an empty image list.
        if (filePaths == null || filePaths.length == 0) {
            Log.w(TAG, "shareImage imagePath is Empty!");
            return;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        MultiImageObject imageObject = new MultiImageObject();
        ArrayList<Uri> uris = new ArrayList<>();
        // Unresolvable entries are skipped, so a web URL, a missing file and an existing file, in
        // that order, yield two Uris in input order.
        for (int i = 0; i < filePaths.length; i++) {
            Uri uri = getFinalUriByPath(filePaths[i]);
            if (uri != null) {
                uris.add(uri);
            }
        }
        imageObject.imageList = uris;
        weiboMessage.multiImageObject = imageObject;

        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;

        if (withSuperGroup) {
            weiboMessage.superGroupObject = createSgMessage(groupName, setupName, extraParam);
        }

        mWbAPI.shareMessage(mContext.get(), weiboMessage, false);
    }

    public static void shareText(String text, boolean withSuperGroup, String groupName, String setupName, String extraParam) {
        Log.i(TAG, "shareText");

        // The text is not checked; null or empty text is sent as given.
        TextObject textObject = new TextObject();
        textObject.text = text;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;

        if (withSuperGroup) {
            weiboMessage.superGroupObject = createSgMessage(groupName, setupName, extraParam);
        }

        mWbAPI.shareMessage(mContext.get(), weiboMessage, false);
    }

    public static void shareVideo(String text, String filePath, boolean withSuperGroup, String groupName, String setupName, String extraParam) {
        Log.i(TAG, "shareVideo");

        VideoSourceObject videoObject = new VideoSourceObject();
        // Unlike shareImages, a video path that does not resolve ends the whole share, with only
        // the log from getFinalUriByPath.
        Uri uri = getFinalUriByPath(filePath);
        if (uri == null) {
            return;
        }
        videoObject.videoPath = uri;


        TextObject textObject = new TextObject();
        textObject.text = text;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.videoSourceObject = videoObject;
        weiboMessage.textObject = textObject;

        if (withSuperGroup) {
            weiboMessage.superGroupObject = createSgMessage(groupName, setupName, extraParam);
        }

        mWbAPI.shareMessage(mContext.get(), weiboMessage, false);
    }

    public static void shareLink(String title, String desc, String link, String text, String imgUrl, boolean withSuperGroup, String groupName, String setupName, String extraParam) {
        // The link must be non-empty and match Patterns.WEB_URL; otherwise nothing is shared.
        if (TextUtils.isEmpty(link)) {
            Log.e(TAG, "shareLink link is null or empty!");
            return;
        }
        if (!Patterns.WEB_URL.matcher(link).matches()) {
            Log.e(TAG, "shareLink is not web link!! link = " + link);
            return;
        }
        Log.i(TAG, "shareLink title icon = " + imgUrl);

        WebpageObject webObject = new WebpageObject();
        // Each call gives the web object a fresh random UUID as its identify value.
        webObject.identify = UUID.randomUUID().toString();
        webObject.title = title;
        webObject.description = desc;
        Bitmap bmp;
        // Remote thumbnails are never downloaded: an imgUrl that is a web URL takes the same path
        // as an empty one.
        boolean isWebLink = !TextUtils.isEmpty(imgUrl) && Patterns.WEB_URL.matcher(imgUrl).matches();
        if (isWebLink) {
            Log.e(TAG, "shareLink not support net icon, use default icon!!!");
        }
        // Icon fallback chain: first the app icon from PackageManager, then the bundled
        // R.drawable.icon when no app icon is found. drawableToBitmap never returns null, so the
        // second step runs only when the drawable is missing.
        if (TextUtils.isEmpty(imgUrl) || isWebLink) {
            if (getAppIconDrawable() != null) {
                bmp = drawableToBitmap(getAppIconDrawable());
            } else {
                bmp = null;
            }
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.icon);
            }
        } else { //  设置一个图片大小小于512kb的bmp，否则分享会失败。
            // decodeFile returns null for a missing or undecodable file, which triggers the
            // bundled icon fallback.
            bmp = BitmapFactory.decodeFile(imgUrl);
            if (bmp == null) {
                Log.e(TAG, "shareLink decode icon failed, use default icon!!! imgUrl = " + imgUrl);
                bmp = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.icon);
            }
        }
        // 设置 Bitmap 类型的图片到网页对象里面
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The image is compressed as JPEG at quality 70, and the size cap is checked on the
            // compressed bytes, so an oversized thumbnail ends the share with no message sent. An
            // exception here, including a null bmp, is only printed, and the share continues
            // without thumbData.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            webObject.thumbData = baos.toByteArray();
            if (webObject.thumbData.length > 512000) {
                Log.e(TAG, " icon is too large size = " + webObject.thumbData.length +" bytes");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The validated link becomes the action URL. The text argument, which the dispatcher fills
        // from the map's title, becomes the post body, separate from the web object's title.
        webObject.actionUrl = link;
        webObject.defaultText = "分享网页";
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = webObject;
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;
        if (withSuperGroup) {
            weiboMessage.superGroupObject = createSgMessage(groupName, setupName, extraParam);
        }
        mWbAPI.shareMessage(mContext.get(), weiboMessage, false);
    }

    /**
     * groupName:超话名称
     * setupName:子超话名称
     * text: 内容正文
     * extraParam: openSDK使用及回传参数
     * actionUrl: 网页分享链接地址
     * linkDesc: 网页描述
     * imagesPathArr: 图片路径
     * videoPath: 视频路径
     */
    public static void shareSuperGroup(String groupName, String setupName, String text, String extraParam, String actionUrl, String linkDesc,
                                       String[] imagesPathArr, String videoPath) {
        // Always attaches the super topic, whereas the other share methods do so only when
        // withSuperGroup is true; extraParam is handled the same way as in createSgMessage.
        SuperGroupObject superGroup = new SuperGroupObject();
        superGroup.sgName = groupName;
        superGroup.secName = setupName;
        if (!TextUtils.isEmpty(extraParam)) {
            superGroup.sgExtParam = extraParam;
        }
        TextObject textobj = new TextObject();
        textobj.text = text;
        WebpageObject webObject = new WebpageObject();
        webObject.actionUrl = actionUrl;
        webObject.description = linkDesc;
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        weiboMultiMessage.superGroupObject = superGroup;
        weiboMultiMessage.textObject = textobj;
        weiboMultiMessage.mediaObject = webObject;

        // Images take priority: when at least one image path is given, videoPath is ignored. With
        // neither, only the text, topic and web page are sent.
        if (imagesPathArr != null && imagesPathArr.length > 0) {
            MultiImageObject multiImageObject = new MultiImageObject();

            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < imagesPathArr.length; i++) {
                Uri uri = getFinalUriByPath(imagesPathArr[i]);
                if (uri != null) {
                    uris.add(uri);
                }
            }
            multiImageObject.imageList = uris;
            weiboMultiMessage.multiImageObject = multiImageObject;
        } else if (!TextUtils.isEmpty(videoPath)) {
            VideoSourceObject videoSourceObject = new VideoSourceObject();
            Uri uri = getFinalUriByPath(videoPath);
            // A video that fails to resolve cancels the whole super-topic share, whereas image
            // paths that fail are only dropped.
            if (uri == null) {
                return;
            }
            videoSourceObject.videoPath = uri;
            weiboMultiMessage.videoSourceObject = videoSourceObject;
        }
        mWbAPI.shareMessage(mContext.get(), weiboMultiMessage, false);
    }

    // 微博分享回调
    private static WbShareCallback mShareCallback = new WbShareCallback() {
        @Override
        public void onComplete() {
            Log.i(TAG, "share success");
        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "share error errorCode = " + uiError.errorCode + " errorMsg = " + uiError.errorMessage);

        }

        @Override
        public void onCancel() {
            Log.i(TAG, "share cancel");
        }
    };
}
