/*
 * Exposes static upload calls to a Unity game and reports results back through the native
 * nativePostUploadEvent. Each upload takes a session id from an increasing counter and creates a
 * TXUGCPublish stored under that id in a shared map. The entry is dropped when the upload
 * completes or is stopped. The prepare, upload, stop and callback methods first ask
 * PXAuthSdk.VerifyAuth, so setSecretKey must succeed before they do anything. The Context comes
 * from InitGlobalUpload or, failing that, from Unity's current activity found by reflection.
 */
package com.tencent.pandora.libtcloudupload;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.pandora.libtcloudupload.videoupload.TXUGCPublish;
import com.tencent.pandora.libtcloudupload.videoupload.TXUGCPublishTypeDef;
import com.tencent.pandora.libtcloudupload.videoupload.impl.TXUGCPublishOptCenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TCloudUpload
{
    private static final String TAG = "pandora TCloudUpload";

    /**
     * Implemented in the TCUpload library loaded by the static block; eventCode is one of the two
     * constants below, and param carries either the progress value or the result code.
     */
    public static native void nativePostUploadEvent(int eventCode, int nSessionID, int param, String jsonpara);
    /**
     * Maps each session id to its publisher from creation until OnPublishComplete or StopUpload
     * removes it.
     */
    private static Map<Integer, TXUGCPublish> s_mapSession = new HashMap<Integer, TXUGCPublish>();

    public static final int UPLOAD_PROGRESS_EVENT = 900100;//上传进度
    public static final int UPLOAD_FINISH_EVENT = 900101;//上传完成

    private static int s_nBaseId = 1;             //SessionId基准值
    private static Context s_Context;

    /////////////////////////////////////////////  工具函数 ///////////////////////////////

    private static int GetFreeId() {
        // Post-increment: the first call returns 1 and leaves the counter at 2. Ids are never
        // reused, and an id is used up even when the upload is refused afterwards.
        return s_nBaseId++;
    }

    private static void FreeId(int nSessionID) {
        // Only forgets the publisher; it neither cancels it nor posts any event.
        s_mapSession.remove(nSessionID);
    }

    ///////////////////////////////////  SO库函数, 为unity提供 ///////////////////////////////

    // 设置授权码
    public static boolean setSecretKey(String secretKeyArg) {
        boolean bSetSuc = PXAuthSdk.getInstance().Init(secretKeyArg);
        Log.d(TAG, "pxaSetSecretKey ret:" + bSetSuc);
        return bSetSuc;
    }


/////////////////////////////////////////////  回调函数 ///////////////////////////////

    //回调到unity层
    public static void OnProgress(int nSessionID, int nProgressEvent)
    {
        if( !PXAuthSdk.getInstance().VerifyAuth() ){
            return;
        }

        // Progress is sent as param, with an empty JSON string.
        nativePostUploadEvent(UPLOAD_PROGRESS_EVENT, nSessionID, nProgressEvent, "");
    }

    //上传完成，回调到unity层
    public static void OnPublishComplete(int nSessionID, int nRet, String jsonRes) {

        if( !PXAuthSdk.getInstance().VerifyAuth() ){
            return;
        }

        Log.d(TAG, " ## Android Output ## cls:TCloudUpload func:OnPublishComplete info: complete msg=" + jsonRes);

        // The session may already be gone, for example after StopUpload; the finish event is
        // posted either way.
        if( s_mapSession.containsKey(nSessionID) ){
            FreeId(nSessionID);
        }
        //回调unity
        nativePostUploadEvent(UPLOAD_FINISH_EVENT, nSessionID, nRet,  jsonRes);
    }

    /////////////////////////////////////  对外接口 ////////////////////////////////////////

    public static void InitGlobalUpload(Context context) {
        s_Context = context;
    }

    public static void PrepareUpload(String url) {

        if( !PXAuthSdk.getInstance().VerifyAuth() ){
            return;
        }

        // Passes s_Context as it stands, which is null if InitGlobalUpload was never called and no
        // upload has filled it, because this method does not fall back to the Unity lookup.
        TXUGCPublishOptCenter.getInstance().prepareUpload(s_Context, url, null);
    }

    public static boolean isFileExist(String filename) {
        File file = new File(filename);
        boolean isExist = file.exists();
        return isExist;
    }

    /**
     * 获取SD卡的路径
     */
    public static String getSDCardPath() {

        File sdcardDir = Environment.getExternalStorageDirectory();
        return sdcardDir.getAbsolutePath();
    }

    public static String getApkPath(){

        // Fills the shared context lazily, so later uploads reuse it; an empty string means no
        // context could be found.
        if (s_Context == null) {
            s_Context = getApplicationContext();
        }
        if (s_Context == null) {
            Log.e(TAG, "UploadVideoFile Context is null ");
            return "";
        }
        String apkPath = s_Context.getPackageResourcePath();
        Log.d(TAG, " ## Android Output ## cls:TCloudUpload func:getStoragePath info: storagePath=" + apkPath);

        return apkPath;
    }

    /**
     * 异步上传小视频文件
     */
    public static int UploadVideoFile(
            String signature,
            String videoPath,
            String coverPath,
            boolean enableResume,
            boolean enableHttps,
            String fileName  ) {
        // The id is taken before the auth check, so the caller always gets one back. When auth or
        // the context lookup fails, no session is created and no event will ever be posted for
        // that id.
        int nSessionID = GetFreeId();

        if( !PXAuthSdk.getInstance().VerifyAuth() ){
            return  nSessionID;
        }

        if (s_Context == null)
            s_Context = getApplicationContext();

        if (s_Context == null){
            Log.e(TAG, "UploadVideoFile Context is null ");
            return nSessionID;
        }
        //Session
        TXUGCPublish p = new TXUGCPublish(s_Context, "independence_android_" + nSessionID);
        // Registered before publishing, so that a synchronous failure below, or a later
        // StopUpload, can find and remove it.
        s_mapSession.put(nSessionID, p);

        //监听句柄
        p.setListener(new TCloudUploadListener(nSessionID));

        //上传参数
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signature;
        param.videoPath = videoPath;
        param.coverPath = coverPath;
        param.enableResume = enableResume;
        param.enableHttps = enableHttps;
        param.fileName = fileName;

        // Zero means the publish started; any other value is reported at once as a finished upload
        // carrying that code.
        int nResult = p.publishVideo(param);

        if (nResult != 0)
        {
            Log.e(TAG, "UploadVideoFile error not found publishCode id: " + nResult);

            //不能及时反馈回去，这里作一次本地调用给unity
            OnPublishComplete(nSessionID, nResult, "UploadVideoFile error");
        }

        return nSessionID;
    }

    public static int UploadMediaFile(
            String signature,
            String mediaPath,
            boolean enableResume,
            boolean enableHttps,
            String fileName  ) {

        Log.d(TAG, " ## Android Output ## cls:TCloudUpload func:UploadMediaFile info: mediaPath=" + mediaPath);

        // Follows the same session flow as UploadVideoFile, but uses a TXMediaPublishParam with no
        // cover and a media listener.
        int nSessionID = GetFreeId();

        if( !PXAuthSdk.getInstance().VerifyAuth() ){
            return  nSessionID;
        }

        if (s_Context == null)
            s_Context = getApplicationContext();

        if (s_Context == null){
            Log.e(TAG, "UploadVideoFile Context is null ");
            return nSessionID;
        }

        //Session
        TXUGCPublish p = new TXUGCPublish(s_Context, "independence_android_" + nSessionID);
        s_mapSession.put(nSessionID, p);

        //监听句柄
        p.setListener(new TCloudUploadMediaListener(nSessionID));

        //上传参数
        TXUGCPublishTypeDef.TXMediaPublishParam param = new TXUGCPublishTypeDef.TXMediaPublishParam();
        param.signature = signature;
        param.mediaPath = mediaPath;
        param.enableResume = enableResume;
        param.enableHttps = enableHttps;
        param.fileName = fileName;

        int nResult = p.publishMedia(param);

        if (nResult != 0)
        {
            Log.e(TAG, "UploadVideoFile error not found publishCode id: " + nResult);

            //不能及时反馈回去，这里作一次本地调用给unity
            OnPublishComplete(nSessionID, nResult, "UploadMediaFile error");
        }

        return nSessionID;
    }

    //停止上传
    public static int StopUpload(int nSessionID)
    {
        if( !PXAuthSdk.getInstance().VerifyAuth() ){
            // Returns -1 only when auth fails; 0 is returned whether or not the session existed.
            return -1;
        }
        if (s_mapSession.containsKey(nSessionID))
        {
            // Cancels the upload and then forgets the session; no finish event is posted from
            // here.
            s_mapSession.get(nSessionID).canclePublish();
            FreeId(nSessionID);
       }
        else
        {
            Log.e(TAG, "StopUpload error not found session id: " + nSessionID);
        }

        return 0;
    }

    /////////////////////////////////////  unity dll 库函数 ////////////////////////////////////////

    /**
     * 获取unity当前activity的Applicationcontext
     */
    private static  Context getApplicationContext() {
        try {
            // Reads UnityPlayer's static currentActivity by reflection; any failure, such as a
            // missing class or field, is printed and yields null.
            Class<?> activityThreadClass =
                    Class.forName("com.unity3d.player.UnityPlayer");
            if (activityThreadClass != null)
            {
                Activity activity = (Activity) activityThreadClass.getDeclaredField("currentActivity").get(null);
                if (activity != null)
                {
                    return activity.getApplicationContext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /////////////////////////////////////  静态加载 ////////////////////////////////////////
    static	{
        // Runs when the class is first initialized and must succeed before nativePostUploadEvent
        // can be called.
        System.loadLibrary("TCUpload");
    }
}
