/*
 * Gives a host game one static entry point for screen recording, and initScreenRecord must run
 * before nearly everything else. It stores the game activity, picks ScreenRecordMgr or
 * LegacyRecorderMgr as mScreenRecordMgr, and registers lifecycle callbacks that pause, resume,
 * stop or close recording as that activity changes state. Many entry points first check
 * PXAuthSdk.verifyAuth and mMainActivity, then call the manager or, when the activity layer is on,
 * launch RecordControllerActivity. Settings are written into FeatureToggle under integer keys.
 * Results return through mSRListener, a wrapper installed by setScreenRecordListener that updates
 * RecordState before passing each event to the host's listener, a native callback or Unity.
 */
package com.rallaria.pandora.srp;

import com.rallaria.pandora.nsr.IRecorderProtocol;
import com.rallaria.pandora.nsr.ScreenRecordMgr;
import com.rallaria.pandora.srp.sdk.MMCodecSdk;
import com.rallaria.pandora.srp.sdk.PXAuthSdk;
import com.rallaria.pandora.srp.sdk.VideoCutAudioInfo;
import com.rallaria.pandora.srp.util.RecordControllerActivity;
import com.rallaria.pandora.srp.util.log.LogUtil;

import pandora.engine.android.core.record.mgr.LegacyRecorderMgr;
import pandora.engine.android.core.record.mgr.ScreenDrawHelper;
import app.overlay.panel.FloatPanelBase;
import app.overlay.record.ExpandDialog;
import app.overlay.record.NotEnoughSpaceTask;
import pandora.engine.android.core.ui.dialog.PermissionRequestTask;
import app.overlay.record.RecordDialog;
import app.overlay.record.RecordViewHolder;
import pandora.engine.android.core.ui.dialog.RuntimePermissionDialog;
import pandora.engine.android.core.util.FileUtil;
import app.util.MainThread;
import pandora.engine.android.core.util.PathConfig;
import pandora.engine.android.core.util.PermissionCallback;
import pandora.engine.android.core.TextureInfo;

import recorder.support.common.core.RecordState;
import recorder.support.common.core.ListHolder;
import recorder.support.common.core.VideoInfoBuilder;
import sdk.config.ConfigStore;
import sdk.config.FeatureToggle;
import sdk.res.ResourceHelper;
import game.live.core.video.quality.VideoQuality;
import game.live.core.panel.MovableFloatPanelManager;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * All members are static, so every piece of state lives in static fields and only one game
 * activity is served at a time.
 */
public final class ScreenRecordAssistant {
    /**
     * Sentinel for setScreenRecordListener(long): passing -1 sends events to Unity through
     * UnitySendMessage instead of nativeOnRecordResult.
     */
    private static final long INVALID_FUNCTION_POINTER = -1;
    private static final String TAG = "PSR ScreenRecordAssistant";
    /**
     * Prepended to the short permission names callers pass, so "CAMERA" is checked and requested
     * as "android.permission.CAMERA".
     */
    private static final String ANDROID_PERMISSION_PREFIX = "android.permission.";
    /**
     * Receiver object and method names handed to UnitySendMessage when the Unity path is chosen
     * for events.
     */
    private static final String UNITY_MESSAGE_RECEIVER = "SRMessageReceiver";
    private static final String UNITY_MESSAGE_RECEIVER_METHOD = "onRecordResult";
    /**
     * Last way recording was started: startRecorder sets 1 and showRecorderDialog sets 2.
     * onActivityStopped reads it to choose between stopRecorder and closeRecorderDialog, and
     * onActivityStarted reopens the dialog only for 2. The initial 6 matches neither branch, so
     * those callbacks do nothing until one of the two has run.
     */
    private static int mCurType = 6;
    /**
     * Set only by initScreenRecord; while it is null, most entry points return early or report
     * failure.
     */
    private static Activity mMainActivity;
    /**
     * Cleared by initScreenRecord and set by setScreenRecordListener to a wrapper around the host
     * listener. Some callers test it for null first and some call it directly, so the listener
     * needs to be registered after init and before those calls.
     */
    private static OnRecordListener mSRListener;
    /**
     * True after onActivityResult reports resultCode -1 (Activity.RESULT_OK); cleared on every
     * pause of the game activity.
     */
    private static boolean mIsActivityResultReady;
    private static boolean mIsReadyStartRecorder;
    /**
     * Set by enableActivityLayer; when true, start and stop requests launch
     * RecordControllerActivity with codes 1 or 103 instead of calling the manager.
     */
    private static boolean mEnableActivityLayer; //means use activity layer frame
    /**
     * Null until initScreenRecord; the same instance is given to
     * MovableFloatPanelManager.recorderProtocol, so the floating panels and this class drive one
     * recorder.
     */
    public static IRecorderProtocol mScreenRecordMgr; //real screen record manager
    /**
     * When true, lifecycle phases are forwarded to the listener as eventID 5. When false,
     * onActivityStarted instead reopens the floating dialog if mCurType is 2.
     */
    private static boolean mIsActivityLifeCycleEnable = true;
    /**
     * mSDKInt, mModelName, mManufacture and mBrand are filled lazily by getDeviceInfo; 0 or null
     * means the value has not been read yet.
     */
    private static int mSDKInt = 0;
    private static String mModelName = null;
    private static String mManufacture = null;
    private static String mBrand = null;

    /**
     * Tracks whether pauseRecord has been issued, so a pause and its matching resume each act only
     * once per transition.
     */
    private static boolean isResume = true;
    /**
     * Time of the last frame that isNeedToDropFrame kept; 0 means no frame has been kept yet.
     */
    private static long mLastFrameTime = 0; //纳秒

    /**
     * PixUI专用接口
     */
    public static void setScreenRecordListenerForPixUI(){
        // Wraps a listener that looks up a static pxPostMessage(int, int, String) by reflection
        // and invokes it with each event; a failed lookup or call is only logged.
        setScreenRecordListener(new OnRecordListener() {
            @Override
            public void onRecordEvent(final int eventID, final int errorCode, final String extraInfo) {
                try {
                    String className = "";
                    Class<?> SRDemoClass = Class.forName(className);
                    Method mSendMsg = SRDemoClass.getMethod("pxPostMessage", int.class,int.class,String.class);
                    mSendMsg.invoke(null, eventID, errorCode, extraInfo);
                } catch (Exception e) {
                    LogUtil.e(ScreenRecordAssistant.TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param gameActivity
     *            :productActivity
     */
    public static void initScreenRecord(final Activity gameActivity) {
        // Fails before any static state changes, so a null activity leaves an earlier setup
        // untouched.
        if (null == gameActivity) {
            throw new NullPointerException("gameActivity must not be NULL");
        }

        // The listener is cleared here, so the auth-failure notice below can only be logged; a
        // listener has to be registered after this call to receive any events.
        mSRListener = null;
        mMainActivity = gameActivity;
        // The activity and its application context are shared with MainThread and ResourceHelper,
        // which other methods rely on.
        MainThread.activity = mMainActivity;
        ResourceHelper.context = mMainActivity.getApplicationContext();
        String pixelFlag = " with v6.8.5 20250403";
        LogUtil.i(TAG, "init screen record" + pixelFlag);

        // choose record type
        if(FeatureToggle.isEnabled(100021, false) && Build.VERSION.SDK_INT > 26) {
            mScreenRecordMgr = new ScreenRecordMgr(gameActivity);
        } else {
            mScreenRecordMgr = new LegacyRecorderMgr(gameActivity);
        }

        // An auth failure does not stop init: the manager and lifecycle callbacks are still
        // installed, and later entry points repeat the auth check themselves.
        if(!PXAuthSdk.getInstance().verifyAuth())
        {
            LogUtil.e(TAG, "init auth fail");
            if (null != mSRListener) {
                mSRListener.onRecordEvent(6, -1000, "int auth fail");
            }
        }

        // register lifecycle
        gameActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Phase code 1 means started; the resumed, paused and stopped handlers below pass
                // 2, 3 and 4.
                if(dispatchLifecycle(activity, 1, "onActivityStarted"))
                {
                    if (mCurType == 2 && !mIsActivityLifeCycleEnable) {
                        LogUtil.e(TAG, "OnActivityStarted");
                        // Reopens the floating dialog at (-1, -1) when the game returns to the
                        // foreground in dialog mode.
                        showRecorderDialog(-1,-1);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if(dispatchLifecycle(activity, 2, "onActivityResumed"))
                {
                    // Resumes only if a pause was recorded while the config store was active;
                    // isResume keeps a second resume from firing.
                    if(ConfigStore.instance.isActive() && !isResume) {
                        LogUtil.e(TAG, "onActivityResumed");
                        isResume = true;
                        mScreenRecordMgr.resumeRecord();
                        RecordDialog dia = MovableFloatPanelManager.getInstance().recordDialog;
                        if (dia != null) {
                            // add the paused time to the paused duration
                            RecordViewHolder holder = dia.viewHolder;
                            // pauseStartTime of -1 means no pause is pending. Example: paused at
                            // 10000 ms and resumed at 13000 ms adds 3000 to pausedDuration, then
                            // the field goes back to -1.
                            if (holder.pauseStartTime != -1L) {
                                holder.pausedDuration += System.currentTimeMillis() - holder.pauseStartTime;
                                holder.pauseStartTime = -1L;
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // 只处理游戏Activity的onActivityPaused消息，其他Activity的要忽略掉
                if(dispatchLifecycle(activity, 3, "onActivityPaused"))
                {
                    // Any earlier activity result is treated as stale once the game activity
                    // pauses.
                    mIsActivityResultReady = false;
                    if(ConfigStore.instance.isActive() && isResume) {
                        LogUtil.e(TAG, "onActivityPaused");
                        isResume = false;
                        mScreenRecordMgr.pauseRecord();
                        RecordDialog dia = MovableFloatPanelManager.getInstance().recordDialog;
                        if (dia != null) {
                            // remember when the pause started
                            RecordViewHolder holder = dia.viewHolder;
                            // An already-set pause start is kept, so the earliest pause time
                            // counts if pauses repeat.
                            if (holder.pauseStartTime == -1L) {
                                holder.pauseStartTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(dispatchLifecycle(activity, 4, "onActivityStopped"))
                {
                    // Stops only when the config store is inactive, passing reason 15; mCurType 1
                    // stops the recorder, 2 closes the dialog, and any other value does nothing.
                    if(!ConfigStore.instance.isActive()) {
                        LogUtil.e(TAG, "onActivityStopped mCurType: " + mCurType);
                        if (mCurType == 1) {
                            stopRecorder(15);
                        } else if (mCurType == 2) {
                            closeRecorderDialog(15);
                        }
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                return;
            }

            // Returns true only for the game activity. When a listener exists and lifecycle
            // broadcasting is on, it sends eventID 5 with the phase code as errorCode and the
            // phase name as extraInfo.
            private boolean dispatchLifecycle(Activity activity, int eventID, String log)
            {
                if(activity == gameActivity)
                {
                    // 通知生命周期
                    if (null != mSRListener && mIsActivityLifeCycleEnable) {
                        mSRListener.onRecordEvent(5, eventID, log);
                    }
                    return true;
                }
                else
                {
                    return false;
                }
            }

        });

        IRecorderProtocol mgr = mScreenRecordMgr;
        MovableFloatPanelManager panelManager = MovableFloatPanelManager.getInstance();
        // Hands the chosen manager to the panel manager, so recording started from a floating
        // panel uses the same instance.
        MovableFloatPanelManager.recorderProtocol = mgr;
    }

    /**
     * interal use. 屏幕刷新成功回调
     */
    public static void onPostRender(){
        // Before init there is no manager and the render callback is dropped.
        IRecorderProtocol mgr = mScreenRecordMgr;
        if( mgr != null ){
            mgr.onPostRender();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IRecorderProtocol mgr = mScreenRecordMgr;
        if (mgr != null) {
            // -1 is Activity.RESULT_OK, so the flag records whether the last result succeeded; the
            // manager receives every result regardless.
            mIsActivityResultReady = -1 == resultCode;
            mgr.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 开始录屏
     */
    public static boolean startRecorder() {
        LogUtil.e(TAG, "StartRecorder");
        // On auth failure the listener gets eventID 1 with -1000 and the method returns false.
        if(!PXAuthSdk.getInstance().verifyAuth())
        {
            if (null != mSRListener) {
                mSRListener.onRecordEvent(1, -1000, "auth fail");
            }
            LogUtil.e(TAG, "auth fail");
            return false;
        }

        if (mMainActivity == null) {
            return false;
        }
        // A true return only means the start request was issued; isRecording turns true later,
        // when the listener wrapper sees eventID 1 with errorCode 1002.
        if(RecordState.canStart())
        {
            mCurType = 1;
            if(mEnableActivityLayer){
                // Code 1 asks RecordControllerActivity to start; without the activity layer the
                // manager prepares its environment with the same code.
                RecordControllerActivity.launch(1, mMainActivity);
            }else{
                IRecorderProtocol mgr = mScreenRecordMgr;
                mgr.prepareRecordEnv(1);
            }
            return true;
        }
        return false;
    }

    /**
     * 停止录屏
     */
    public static void stopRecorder() {
        // Same steps as stopRecorder(int), with the fixed reason 14.
        LogUtil.e(TAG, "StopRecorder");
        if (mMainActivity == null) {
            return;
        }

        // RecordState is reset before the stop is requested, whether or not a recording was
        // active.
        RecordState.reset();

        if(mEnableActivityLayer){
            // Code 103 asks RecordControllerActivity to stop.
            RecordControllerActivity.launch(103, mMainActivity);
        }else{
            IRecorderProtocol mgr = mScreenRecordMgr;
            mgr.stopRecord(14);
        }
    }

    /**
     * 停止录屏
     */
    public static void stopRecorder(int reasonCode) {
        LogUtil.e(TAG, "StopRecorder, reason:" + reasonCode);
        if (mMainActivity == null) {
            return;
        }

        RecordState.reset();

        if(mEnableActivityLayer){
            RecordControllerActivity.launch(103, mMainActivity);
        }else{
            IRecorderProtocol mgr = mScreenRecordMgr;
            mgr.stopRecord(reasonCode);
        }
    }

    /**
     * 检测是否在录屏中
     */
    public static boolean isRecording() {
        // State 102 is written by the listener wrapper on eventID 1 with errorCode 1002; states
        // 100 and 103 count as not recording.
        return RecordState.state == 102;
    }

    /*
     * 弹出录屏浮动界面
     */
    public static void showRecorderDialog(float x, float y) {
        LogUtil.e(TAG, "ShowRecorderDialog x: " + x + "" + y);

        if(!PXAuthSdk.getInstance().verifyAuth())
        {
            LogUtil.e(TAG, "auth fail");
            if (null != mSRListener) {
                // Dialog auth failures are reported as eventID 6, the same ID init and
                // getFreeDiskSpace use.
                mSRListener.onRecordEvent(6, -1000, "auth fail");
            }
            return;
        }

        if (mMainActivity == null) {
            return;
        }

        if (RecordState.canStart()) {
            if (mMainActivity == null) {
                return;
            }

            // Records dialog mode before showing, so the lifecycle callbacks close the dialog
            // instead of stopping a plain recording.
            mCurType = 2;
            MovableFloatPanelManager dialogManager = MovableFloatPanelManager.getInstance();
            dialogManager.show(mMainActivity, true, x, y);
        }
    }

    public static void closeRecorderDialog(int reasonCode) {
        LogUtil.e(TAG, "CloseRecorderDialog");
        if (mMainActivity == null) {
            return;
        }

        // RecordState is reset even when no dialog is showing; a stop is requested only while the
        // panel manager reports it is showing.
        RecordState.reset();

        MovableFloatPanelManager dialogManager = MovableFloatPanelManager.getInstance();
        if(dialogManager.isShowing())
        {
            if (mEnableActivityLayer) {
                RecordControllerActivity.launch(103, mMainActivity);
            }else {
                IRecorderProtocol mgr = mScreenRecordMgr;
                mgr.stopRecord(reasonCode);
            }
        }
    }

    /*
     * 关闭浮动界面和做好录制准备状态
     */
    public static void closeRecorderDialog() {
        // Same steps as closeRecorderDialog(int), with the fixed reason 14.
        LogUtil.e(TAG, "CloseRecorderDialog");
        if (mMainActivity == null) {
            return;
        }

        RecordState.reset();

        MovableFloatPanelManager dialogManager = MovableFloatPanelManager.getInstance();
        if(dialogManager.isShowing())
        {
            if (mEnableActivityLayer) {
                RecordControllerActivity.launch(103, mMainActivity);
            }else{
                IRecorderProtocol mgr = mScreenRecordMgr;
                mgr.stopRecord(14);
            }
        }
    }

    /*
     * 判断录屏浮动界面是否在显示中
     */
    public static boolean isRecorderDialogShow() {
       LogUtil.e(TAG, "IsRecorderDialogShow");
       MovableFloatPanelManager dialogManager = MovableFloatPanelManager.getInstance();
       FloatPanelBase recordDia = dialogManager.recordDialog;
       // The dialog counts as shown if either the record panel or the expanded panel exists and
       // has not been destroyed.
       if (recordDia == null || recordDia.isDestroyed) {
           FloatPanelBase expandDia = dialogManager.expandDialog;
           if (expandDia == null || expandDia.isDestroyed) {
               return false;
           }
       }
       return true;
    }

    public static void setVideoQuality( int qualityFlag ){
        LogUtil.e(TAG, "SetVideoQuality qualityFlag: " + qualityFlag);
        // Stored under 100001, the key getVideoQuality reads with default 2.
        FeatureToggle.setInt(100001, qualityFlag);
    }

    public static void setVideoQuality(int type, int quality) {
        LogUtil.i(TAG, "SetVideoQuality type: " + type + " quality: " + quality);
        // Accepts 10 to 4096 inclusive. Example: type 3 with quality 720 is stored under 101100 +
        // 3 = 101103, while 4097 is rejected and nothing is stored.
        if (quality > 4096 || quality < 10) {
            LogUtil.e(TAG, "quality is must less than 4096 or more than 10");
            return;
        }

        LogUtil.i(TAG, "setVideoQuality type:" + type + ",quality:" + quality);
        FeatureToggle.setInt(type + 101100, quality);
    }

    public static void setVideoResolution(int type, int quality) {
        LogUtil.i(TAG, "SetVideoResolution type: " + type + " resolution: " + quality);
        // Resolution shares the same keys and range as setVideoQuality(int, int).
        setVideoQuality(type, quality);
    }

    public static void setFrameRate(int frameRate) {
        LogUtil.i(TAG, "SetFrameRate frameRate: " + frameRate);
        // Accepts 25 to 120 inclusive; any other value is rejected and the stored rate stays
        // unchanged.
        if (frameRate > 120 || frameRate < 25) {
            LogUtil.e(TAG, "bitrate is must less than 120 or more than 25");
            return;
        }

        LogUtil.i(TAG, "setFrameRate frameRate:" + frameRate);
        FeatureToggle.setInt(
                100025,
                frameRate
        );
    }

    public static void setVideoBitrate(int type, int bitrate) {
        LogUtil.i(TAG, "SetVideoBitrate type: " + type + " bitrate: " + bitrate);
        // Accepts 1,000,000 to 20,000,000 inclusive. Example: type 1 with 8,000,000 is stored
        // under 101200 + 1 = 101201.
        if (bitrate > 20000000 || bitrate < 1000000) {
            LogUtil.e(TAG, "bitrate is must less than 20000000 or more than 1000000");
            return;
        }

        LogUtil.i(TAG, "setVideoBitrate type:" + type + ",quality:" + bitrate);
        FeatureToggle.setInt(type + 101200, bitrate);
    }

    /**
     * 设置浮动窗口位置锁定
     */
    public static void lockRecorderPosition() {
        LogUtil.e(TAG, "LockRecorderPosition");
        // The toggle is written on every call, but panels are told to lock only when the manager
        // was not already locked, so repeated calls do no extra work.
        FeatureToggle.setEnabled(100005, true);
        MovableFloatPanelManager dialogManager = MovableFloatPanelManager.getInstance();
        if (!dialogManager.positionLocked) {
            dialogManager.positionLocked = true;
            RecordDialog dia = dialogManager.recordDialog;
            if (dia != null && !dia.isDestroyed) {
                dia.lockPosition();
            }

            ExpandDialog expand = dialogManager.expandDialog;
            if (expand != null && !expand.isDestroyed) {
                expand.lockPosition();
            }
        }
    }

    /**
     * 设置浮动窗口位置解锁
     */
    public static void unLockRecorderPosition() {
        LogUtil.e(TAG, "UnLockRecorderPosition");
        FeatureToggle.setEnabled(100005, false);
        MovableFloatPanelManager dialogManager = MovableFloatPanelManager.getInstance();
        // Unlocking clears the flags directly instead of calling into the panels, and clears the
        // manager flag unconditionally.
        dialogManager.positionLocked = false;
        RecordDialog dia = dialogManager.recordDialog;
        if (dia != null && !dia.isDestroyed && dia.positionLocked) {
            dia.positionLocked = false;
        }

        ExpandDialog expand = dialogManager.expandDialog;
        if (expand != null && !expand.isDestroyed && expand.positionLocked) {
            expand.positionLocked = false;
        }
    }

    public static void videoMerge(final int eventID, final String urlArray, final String headerPath,
            final String tailPath) {
        LogUtil.e(TAG, "VideoMerge eventID: " + eventID + " srcPath: " + urlArray + " videoHeader: " + headerPath + " imgTail: " + tailPath);
        if(!PXAuthSdk.getInstance().verifyAuth())
        {
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -1000, "auth fail");
            }
            return;
        }
        // 进行merge动作
        if (mMainActivity == null) {
            return;
        }
        // The merge runs on the UI thread, and mScreenRecordMgr is read when the runnable runs,
        // not when it is posted.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mScreenRecordMgr.videoMergeInner(eventID, urlArray, headerPath, tailPath);
            }
        });
    }

    public static void videoMergeImage(final int eventID, final String urlArray, final String imgTail,
                                         final boolean bMerge2Beginning) {
        LogUtil.e(TAG, "videoMergeImage eventID: " + eventID + " srcPath: " + urlArray + " imgTail: " + imgTail + " isHeader: " + bMerge2Beginning);
        // 进行merge动作
        if (mMainActivity == null) {
            return;
        }
        // Posted to the UI thread; bMerge2Beginning picks whether the image goes at the start or
        // the end.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mScreenRecordMgr.videoMergeImage(eventID, urlArray, imgTail, bMerge2Beginning);
            }
        });
    }

    /**
     * 生成精彩瞬间
     *
     * @param params
     */
    public static void generateMomentsVideo(String params) {
        if(!PXAuthSdk.getInstance().verifyAuth())
        {
            if (null != mSRListener) {
                // Moments requests report auth failure as eventID 3 and pass -1 as the event ID to
                // the manager.
                mSRListener.onRecordEvent(3, -1000, "auth fail");
            }
            return;
        }

        // 生成目标精彩瞬间view参数
        IRecorderProtocol mgr = mScreenRecordMgr;
        if(mgr != null)
        {
            mgr.generateMomentVideo(-1, params);
        }
    }

    /**
     *
     * @param eventID
     * @param jsonParameters
     * 新增精彩瞬间接口
     */
    public static void clipVideo(int eventID, String jsonParameters){
        LogUtil.e(TAG, "clipVideo eventID: " + eventID + " videoEditJson: " + jsonParameters);
        if(!PXAuthSdk.getInstance().verifyAuth()) {
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -1000, "auth fail");
            }
            return;
        }
        // 生成目标精彩瞬间view参数
        IRecorderProtocol mgr = mScreenRecordMgr;
        if(mgr != null)
        {
            // Uses the same manager call as generateMomentsVideo, but carries the caller's eventID
            // through.
            mgr.generateMomentVideo(eventID, jsonParameters);
        }
    }

    /**
     * 生成视频封面图
     *
     * @param eventID
     * @param videoPathJson
     */
    public static void generateVideoCover(int eventID, String videoPathJson) {
        if(!PXAuthSdk.getInstance().verifyAuth())
        {
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -1000, "auth fail");
            }
            return;
        }

        IRecorderProtocol mgr = mScreenRecordMgr;
        if(mgr != null)
        {
            // The true flag asks generatePandoraJson for a cover; getVideoMd5 passes false to the
            // same method.
            mgr.generatePandoraJson(eventID, videoPathJson, true);
        }
    }

    /**
     * 获取视频信息
     *
     * @param eventID
     * @param videoPathJson
     *            json格式videopath
     */
    public static void getVideoInfo(int eventID, String videoPathJson) {
        LogUtil.e(TAG, "GetVideoInfo eventID: " + eventID + " videoPathJson: " + videoPathJson);
        // Defaults isNeedRawPath to true, so the reply includes the video path.
        getVideoInfo(eventID,videoPathJson,true);
    }

    /**
     * 获取视频信息
     * @param eventID
     * @param videoPathJson : json格式videopath
     * @param isNeedRawPath : 是否需要视频地址
     */
    public static void getVideoInfo(int eventID, String videoPathJson, boolean isNeedRawPath) {
        IRecorderProtocol mgr = mScreenRecordMgr;
        if(mgr != null)
        {
            mgr.generateVideoInfoJson(eventID, videoPathJson, isNeedRawPath);
        }
    }

    public static void getVideoMd5(int eventID, String videoPathJson){
        LogUtil.e(TAG, "GetVideoMd5 eventID: " + eventID + " videoPathJson: " + videoPathJson);
        IRecorderProtocol mgr = mScreenRecordMgr;
        if(mgr != null)
        {
            mgr.generatePandoraJson(eventID, videoPathJson, false);
        }
    }

    /**
     * 生成视频和封面在相册可见
     *
     * @param eventID
     *            ：消息标示
     * @param albumName
     *            ：相册名称
     * @param srcPath
     *            srcUri：Uri.toString()
     */
    public static void moveVideoToAlbum(final int eventID, final String albumName, final String srcPath) {
        LogUtil.e(TAG, "MoveVideoToAlbum eventID: " + eventID + " albumName: " + albumName + " srcPath: " + srcPath);
        if (!PXAuthSdk.getInstance().verifyAuth()) {
            LogUtil.e(TAG, "auth fail");
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -1000, "auth fail");
            }
            return;
        }
        if (mMainActivity == null) {
            return;
        }

        // Scans the file into the named album. On success the listener gets 0 with the new content
        // URI; on failure it gets -911 with the scanned path. The final false marks a video, and
        // moveImageToAlbum passes true.
        mScreenRecordMgr.scanSavedMediaFile(eventID, srcPath, albumName, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String arg0, Uri arg1) {
                if (arg1 != null) {
                    mSRListener.onRecordEvent(eventID, 0, arg1.toString());
                } else {
                    mSRListener.onRecordEvent(eventID, -911, arg0);
                }
            }
        }, false);
    }

    /**
     * 删除相册中的图片/视频
     *
     * @param eventID
     *            :消息标示
     * @param albumName
     *            ：相册名称
     * @param srcUri
     *            srcUri：Uri.toString()
     */
    public static void deleteVideoByAlbum(final int eventID, String albumName, String srcUri) {
        LogUtil.e(TAG, "DeleteVideoByAlbum eventID: " + eventID + " albumName: " + albumName + " srcPath: " + srcUri);
        if (mMainActivity == null) {
            return;
        }

        // Deletes through the ContentResolver only when the config flag "IsSupportGallery" is set;
        // otherwise success is reported without deleting anything.
        if(ConfigStore.instance.getBoolean("IsSupportGallery", false)) {
            Context context = mMainActivity;
            int result;
            if (context != null) {
                try {
                    Uri uri = Uri.parse(srcUri);
                    result = context.getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                    LogUtil.e("PSR GalleryUtils", "deleteVideoWithUri : " + e.getMessage());
                    result = -1;
                }
            } else {
                result = -1;
            }
            // Only an exception or a missing context sets -1; a delete that matches 0 rows is
            // still reported as success.
            if (result == -1) {
                // 删除失败
                mSRListener.onRecordEvent(eventID, -1, "deleteVideoByAlbum");
                return;
            }
        }

        mSRListener.onRecordEvent(eventID, 0, "deleteVideoByAlbum");
    }

    /**
     * 由Uri获取文件路径
     *
     * @param uri
     *            srcUri：Uri.toString()
     */
    public static String getFilePathFromUri(final String uri) {
        // Returns "" before init but null when the URI cannot be resolved, so callers have to
        // handle both.
        Context context = mMainActivity;
        if (null == context) {
            LogUtil.e(TAG, "please initial first");
            return "";
        }
        String path = null;
        try {
            Uri srcUri = Uri.parse(uri);
            if ("file".equals(srcUri.getScheme())) {
                path = srcUri.getPath();
            } else if ("content".equals(srcUri.getScheme()) && Build.VERSION.SDK_INT < 19) {
                // Below API 19 the _data column of the content URI is read directly; a missing row
                // gives null.
                Cursor cursor = context.getContentResolver().query(srcUri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    int columnIndex;
                    String data;
                    if (cursor.moveToFirst() && (columnIndex = cursor.getColumnIndexOrThrow("_data")) > -1) {
                        data = cursor.getString(columnIndex);
                    } else {
                        data = null;
                    }
                    cursor.close();
                    path = data;
                }
            } else if ("content".equals(srcUri.getScheme()) && Build.VERSION.SDK_INT >= 19) {
                // A document ID "primary:DCIM/a.mp4" becomes the external storage directory plus
                // "/DCIM/a.mp4"; non-primary volumes leave the path null.
                if ("com.android.externalstorage.documents".equals(srcUri.getAuthority())) {
                    String[] split = DocumentsContract.getDocumentId(srcUri).split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(srcUri.getAuthority())) {
                    // The document ID is parsed as a number and appended to the public downloads
                    // URI; a non-numeric ID throws, is caught, and null is returned.
                    String documentId = DocumentsContract.getDocumentId(srcUri);
                    path = ResourceHelper.getDataColumn(context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(documentId)), null, null);
                } else if ("com.android.providers.media.documents".equals(srcUri.getAuthority())) {
                    // A document ID "video:42" selects the video collection with selection
                    // argument "42"; a type other than image, video or audio passes a null URI.
                    String[] split = DocumentsContract.getDocumentId(srcUri).split(":");
                    String type = split[0];
                    path = ResourceHelper.getDataColumn(context,
                            "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null, "",
                            new String[]{split[1]});
                } else {
                    path = ResourceHelper.getDataColumn(context, srcUri, null, null);
                }
            }
        } catch (Exception e) {
            // unresolvable uri, return what has been found so far
        }
        return path;
    }

    /**
     * 视频播放时打开文件用的fd
     *
     * @param uri
     *            srcUri：Uri.toString()
     */
    public static int getFdFromUri(final String uri){
        Context context = mMainActivity;
        int fd = -1;
        if (null == context) {
            LogUtil.e(TAG, "please initial first");
            return -1;
        }
        try {
            Uri srcUri = Uri.parse(uri);
            // detachFd gives ownership of the descriptor to the caller, who must close it; -1 is
            // returned if opening fails.
            int detachFd = context.getContentResolver().openFileDescriptor(srcUri, "").detachFd();
            LogUtil.i("PSR GalleryUtils", "" + detachFd);
            fd = detachFd;
        } catch (Exception e) {
            // fd stays -1 when the uri cannot be opened
        }
        return fd;
    }

    /**
     * 生成图片和封面在相册可见
     *
     * @param eventID
     *            ：消息标示
     * @param albumName
     *            ：相册名称
     * @param srcPath
     *            srcUri：Uri.toString()
     */
    public static void moveImageToAlbum(final int eventID, final String albumName, final String srcPath) {
        LogUtil.e(TAG, "MovePictureToAlbum eventID: " + eventID + " albumName: " + albumName + " srcPath: " + srcPath);
        if (!PXAuthSdk.getInstance().verifyAuth()) {
            LogUtil.e(TAG, "auth fail");
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -1000, "auth fail");
            }
            return;
        }
        if (mMainActivity == null) {
            return;
        }

        // Same flow as moveVideoToAlbum, with true passed to mark an image.
        mScreenRecordMgr.scanSavedMediaFile(eventID, srcPath, albumName, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String arg0, Uri arg1) {
                if (arg1 != null) {
                    mSRListener.onRecordEvent(eventID, 0, arg1.toString());
                } else {
                    mSRListener.onRecordEvent(eventID, -911, arg0);
                }
            }
        }, true);
    }

    /**
     * 开启高级录屏功能
     *
     * @param isEnable：
     *            true:启用， fasle:关闭
     */
    public static void enableHighPerformance(boolean isEnable) {
        // Writes the toggle initScreenRecord reads when picking a manager, so it only matters
        // before init.
        FeatureToggle.setEnabled(100021, isEnable);
    }

    /**
     * Called for each event when a non -1 function pointer was registered; the pointer is passed
     * back so native code can find its callback.
     */
    public native static void nativeOnRecordResult(int eventID, int errorCode, String extraInfo, long functionPointer);

    /*
     * 注册录屏结果监听器
     *
     * @param listener
     */
    public static void setScreenRecordListener(OnRecordListener listener) {
        IRecorderProtocol mgr = mScreenRecordMgr;
        // Before init the listener is silently not installed.
        if( mgr == null ){
            return;
        }

        // Wraps the host listener. Event 1 with 1002 sets RecordState to 102 (recording), any
        // other event-1 code sets 100 and lets the manager stop its service, and event 2 sets 103.
        // Event 2 with 1000 swaps extraInfo, a JSON object with type and dest, for video info
        // built from dest with a cover, plus a timestamp.
        mSRListener = new OnRecordListener() {
            // 录屏过程中错误回调
            @Override
            public void onRecordEvent(int eventID, int errorCode, String extraInfo) {
                //监听onRecordEvent，从内部进行录制状态的处理。
                try {
                    LogUtil.i(TAG, "eventID : " + eventID + ", errorCode : " + errorCode + ", extraInfo : " + extraInfo);
                    if (eventID == 1) {
                        if (errorCode == 1002)
                            RecordState.state = 102;
                        else
                            RecordState.state = 100;
                    } else if (eventID == 2) {
                        RecordState.state = 103;
                    }

                    if (eventID == 2 && errorCode == 1000) {
                            JSONObject jsonObject = new JSONObject(extraInfo);
                            int nType = jsonObject.getInt("type");
                            String dstPath = jsonObject.getString("dest");

                            long time = System.currentTimeMillis();
                            VideoCutAudioInfo inputInfo = new VideoCutAudioInfo(dstPath);
                            inputInfo.withCover = true;
                            VideoInfoBuilder videoInfo = mScreenRecordMgr.createOneVideoInfo(inputInfo);
                            videoInfo.type = nType;
                            JSONObject out = videoInfo.toJson();
                            out.put("", time);
                            // extraInfo is replaced only after every step succeeds, so an
                            // exception earlier leaves the original text to be forwarded.
                            extraInfo = out.toString();
                    } else if(eventID == 1 && errorCode != 1002){
                        mScreenRecordMgr.stopServiceIfNeed();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                // The host listener is called even when the processing above threw.
                listener.onRecordEvent(eventID, errorCode, extraInfo);
            }

        };

        // The manager reports through the wrapper, so RecordState stays in step with its events.
        mgr.setRecordListener(mSRListener);
    }

    /*
     * 注册录屏结果监听器
     *
     * @param functionPointer, 回调函数指针
     */
    public static void setScreenRecordListener(final long functionPointer) {
        setScreenRecordListener(new OnRecordListener() {
            @Override
            public void onRecordEvent(int eventID, int errorCode, String extraInfo) {
                try {
                    // For -1 the event is packed into JSON with eventID, errorCode and extraInfo
                    // and sent to the Unity receiver; any other value goes to the native callback.
                    if (functionPointer == INVALID_FUNCTION_POINTER) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("eventID", eventID);
                        jsonObject.put("errorCode", errorCode);
                        jsonObject.put("extraInfo", extraInfo);
                        String result = jsonObject.toString();
                        ArrayList<String> items = ListHolder.items;
                        Class<?> SRDemoClass = Class.forName("com.unity3d.player.UnityPlayer");
                        Method mSendMsg = SRDemoClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
                        mSendMsg.invoke(null, UNITY_MESSAGE_RECEIVER, UNITY_MESSAGE_RECEIVER_METHOD, jsonObject.toString());
                    } else {
                        nativeOnRecordResult(eventID, errorCode, extraInfo, functionPointer);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    public static void setShareRenderContext()
    {
        LogUtil.i(TAG, "setShareRenderContext");
        IRecorderProtocol mgr = mScreenRecordMgr;
        if(mgr != null)
        {
            mgr.setShareRenderContext();
        }
    }

    public static void onRecorderTrigger(boolean isUserTrigger){
        return;
    }

    /*
     * 录屏中如果空间不足则调用此方法
     */
    public static void notifySpaceNotEnough() {
        LogUtil.e(TAG, "NotifySpaceNotEnough");
        if (mMainActivity == null) {
            LogUtil.e(TAG, "please invoke init first");
            return;
        }
        // The warning is shown only if the record panel exists; NotEnoughSpaceTask is posted to
        // the main thread with the message and 3.
        String ns = mMainActivity.getResources().getString(R.string.psr_space_not_enough_tips);
        RecordDialog dia = MovableFloatPanelManager.getInstance().recordDialog;
        if (dia != null) {
            MainThread.post(new NotEnoughSpaceTask(dia, ns, 3));
        }
    }

    public static void setAutoDetectedTimestamp(int duration, int firstFT, int secondFT, int thirdFT) {
        // Requires firstFT < secondFT < thirdFT <= duration. Example: duration 60 with 10, 20, 30
        // passes, while 10, 10, 30 is rejected.
        if(firstFT >= secondFT || secondFT >= thirdFT || thirdFT > duration) {
            LogUtil.e(TAG, "no meet the requirement : duration >= thirdFT > secondFT > firstFT");
            return;
        }
    }

    public static void setVideoOrientation(int orientation) {
        //仅在非录制过程中能够修改方向
        if(!isRecording()) {
            LogUtil.i(TAG, "setVideoOrientation:" + orientation);
            FeatureToggle.setInt(100022, orientation);
        }
    }

    public static void updateTexture(long frameBuffer, long renderBuffer,long width)
    {
    }

    public static void updateTexture(long textureID, long width, TextureInfo texInfo)
    {
    }

    public static String getSDKVersion()
    {
        LogUtil.e(TAG, "getSDKVersion:6.8.5");
        // Same version string used in getDeviceInfo.
        return "6.8.5";
    }

    public static void enableBgmMix(boolean enable) {
        FeatureToggle.setEnabled(100004, enable);
    }

    public static void enableMediaKeyProfile(boolean enable)
    {
        LogUtil.i(TAG, "EnableMediaKeyProfile:" + enable);
        FeatureToggle.setEnabled(100030, enable);
    }

    public static void enableInGameAudio(boolean enable) {
        LogUtil.e(TAG, "EnableInGameAudio enable: " + enable);
        FeatureToggle.setEnabled(100008, enable);
    }

    public static void enableActivityLayer(boolean enable) {
        LogUtil.i(TAG, "EnableActivityLayer:" + enable);
        FeatureToggle.setEnabled(100023, enable);
        // The toggle and the local field are both set; startRecorder and the stop methods read the
        // local field.
        mEnableActivityLayer = enable;
    }

    public static void setCaptureTexture(long textureID, int width, int height)
    {
        // Logs only when a nonzero texture replaces an unset one. Example: 0 then 5 logs; 5 then 7
        // does not.
        long lastTextureID = FeatureToggle.getLong(102202, 0);
        if(lastTextureID == 0 && lastTextureID != textureID)
        {
            LogUtil.i(TAG, "setCaptureTexture: textureId=" + textureID + " width=" + width + " height=" + height);
        }
        // The texture ID is stored as a long through values.put, and the size through setInt.
        FeatureToggle.values.put(102202, textureID);
        FeatureToggle.setInt(103204, width);
        FeatureToggle.setInt(103205, height);

        // Only a running recording gets the new texture right away.
        if(isRecording())
        {
            mScreenRecordMgr.setCaptureTexture(textureID, width, height);
        }
    }

    public static void setCaptureSource(int captureSource)
    {
        LogUtil.i(TAG, "setCaptureSource:" + captureSource);
        if(mScreenRecordMgr == null)  { return; }
        // The source cannot change before init or while recording.
        if(isRecording())  { return;  }
        mScreenRecordMgr.setCaptureSource(captureSource);
    }

    public static int getCaptureSource()
    {
        // Returns 0 before init.
        if(mScreenRecordMgr == null)  { return 0; }
        return mScreenRecordMgr.getCaptureSource();
    }

    public static void setCaptureTextureFormat(int format)
    {
        LogUtil.i(TAG, "setCaptureTextureFormat:" + format);
        // Maps 0 to 16 and 1 to 17; any other value returns early and leaves the stored format
        // unchanged.
        int applyFormat = 16;
        if(format == 0) {
            applyFormat = 16;
        }else if(format == 1) {
            applyFormat = 17;
        }else {
            return;
        }

        FeatureToggle.setInt(103208, applyFormat);
    }

    public static void setCaptureTextureFlipY(boolean flip)
    {
        LogUtil.i(TAG, "setCaptureTextureFlipY:" + flip);
        FeatureToggle.setEnabled(103207, flip);
    }

    public static void setGameUseRenderAPI(int renderAPI){
        LogUtil.i(TAG, "setGameUseRenderAPI:" + renderAPI);
        // Maps 1 to 10 and 0 to 11; any other value is ignored.
        int dstRenderAPI = 10;
        if(renderAPI == 1){
            dstRenderAPI = 10;
        }else if(renderAPI == 0){
            dstRenderAPI = 11;
        }else{
            return;
        }

        FeatureToggle.setInt(103202, dstRenderAPI);
    }

    public static void setGameUseColorSpace(int colorSpace){
        LogUtil.i(TAG, "setGameUseColorSpace:" + colorSpace);
        // Maps 0 to 12 and 1 to 13; any other value is ignored.
        int dstColorSpace = 12;
        if(colorSpace == 0){
            dstColorSpace = 12;
        }else if(colorSpace == 1){
            dstColorSpace = 13;
        }else{
            return;
        }

        FeatureToggle.setInt(103206, dstColorSpace);
    }

    /**
    * 设置 Wwise 监听器状态
    */
    public static void setWwiseListenerStatus(boolean status){
        MMCodecSdk inst = MMCodecSdk.getInstance();
        inst.SetWwiseListenerStatus(status);
    }

    /**
    * 设置是否使用当前Variable判断是否开始录制
    */
    public static void enableVariableIsRecording(boolean value){
        MMCodecSdk inst = MMCodecSdk.getInstance();
        inst.EnableVariableIsRecording(value);
    }

    /**
     * @param minAvailableSpace 单位兆
     */
    public static void setMinAvailableSpaceMB(int minAvailableSpace) {
        LogUtil.i(TAG, "SetMinAvailableSpaceMB " + minAvailableSpace);
        IRecorderProtocol mgr = mScreenRecordMgr;
        if (mgr != null) {
            mgr.setMinAvailableSpaceMB(minAvailableSpace);
        }
    }
    /**
     * 获取当前位置
     */
    public static String getRecorderDialogPositionPercent(){
        // Returns "" before init. Otherwise it uses the record panel, then the expanded panel, and
        // (-1, -1) when neither is alive.
        PointF position;
        String vecStr = "";
        if(mMainActivity != null) {

            MovableFloatPanelManager panelManager = MovableFloatPanelManager.getInstance();

            RecordDialog recordDia = panelManager.recordDialog;
            if (recordDia != null && !recordDia.isDestroyed) {
                position = recordDia.getPosition();
            } else {
                ExpandDialog expandDia = panelManager.expandDialog;
                if (expandDia != null && !expandDia.isDestroyed) {
                    position = expandDia.getPosition();
                } else {
                    position = new PointF(-1f, -1f);
                }
            }
            vecStr += position.x + "" + position.y + "}";
        }
        return vecStr;
    }

    public static void updateRedDot(boolean isRedDot) {
        LogUtil.e(TAG, "UpdateRedDot isRedDot: " + isRedDot);
        MovableFloatPanelManager panelManager = MovableFloatPanelManager.getInstance();
        RecordDialog recordDia = panelManager.recordDialog;
        if (recordDia != null) {
            // The static flag is set only when the panel exists. The visible change is sent as a
            // what=1 message carrying a Boolean, so it runs on the panel's handler thread.
            RecordDialog.dotVisible = isRedDot;
            Boolean value = isRedDot;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = value;
            recordDia.messageHandler.sendMessage(message);
        }
        ExpandDialog expandDia = panelManager.expandDialog;
        if (expandDia != null) {
            ExpandDialog.redDotShown = isRedDot;
            Boolean value = isRedDot;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = value;
            expandDia.messageHandler.sendMessage(message);
        }
    }

    /**
     * 设置水印
     */
    public static void setWatermark(String text, float left, float top){
        // The watermark text and position are stored as-is, with no range check.
        FeatureToggle.values.put(100018, text);
        FeatureToggle.values.put(100019, left);
        FeatureToggle.values.put(100020, top);
    }

    public static String pxaGetSdkVersion()
    {
        String version = PXAuthSdk.getInstance().getSDKVersion();
        LogUtil.i(TAG, "pxaGetSdkVersion version:" + version);
        return version;
    }

    public static int pxaSetSecretKey(String secretKey)
    {
        int result = PXAuthSdk.getInstance().setSecretKey(secretKey);
        LogUtil.i(TAG, "pxaSetSecretKey ret:" + result);
        return result;
    }

    public static void pxaLogout()
    {
        PXAuthSdk.getInstance().verifyDestroy();
    }

    public static void setCoverSize(int width, int height)
    {
        // Height goes to 100017 and width to 100016.
        FeatureToggle.setInt(100017, height);
        FeatureToggle.setInt(100016, width);
    }

    //影响sdk的Log打印
    public static void setLoggerLevel(int nLevel){
        // The same level is applied to this class's logging and to the codec SDK.
        LogUtil.setTraceLevel(nLevel);
        MMCodecSdk inst = MMCodecSdk.getInstance();
        inst.SetLogLevel(nLevel);
    }

    public static int getFreeDiskSpace()
    {
        if(!PXAuthSdk.getInstance().verifyAuth()) {
            LogUtil.e(TAG, "auth fail");
            if (null != mSRListener) {
                mSRListener.onRecordEvent(6, -1000, "auth fail");
            }
            return 0;
        }
        // On auth failure it reports eventID 6 and returns 0; otherwise the free-space value is
        // narrowed to int.
        return (int)ResourceHelper.getFreeSpace();
    }

    public static void cleanWorkFolders(int eventID) {
        LogUtil.e(TAG, "cleanWorkFolders");
        String tag = PathConfig.TAG;
        try {
            // Work folders 2, 1, 5 and 7 from PathConfig are deleted recursively; an exception
            // stops the loop, so later folders are left in place.
            String[] folders = new String[4];
            folders[0] = PathConfig.getFolderPath(2, false);
            folders[1] = PathConfig.getFolderPath(1, false);
            folders[2] = PathConfig.getFolderPath(5, false);
            folders[3] = PathConfig.getFolderPath(7, false);
            for (String folder : folders) {
                FileUtil.delete(new File(folder), true);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "cleanWorkFolders failed: " + e.getMessage());
        }
    }

    public static void setAlbumName(String aName){
    }

    public static void setAutoProfileLevel(boolean isAutoProfile){
        FeatureToggle.setEnabled(100028, isAutoProfile);
    }

    /*
     * 设置SystemAudio是否打开
     */
    public static void setSystemAudioEnable(boolean enable){
        LogUtil.i(TAG, "SetSystemAudioEnable " + enable);
        FeatureToggle.setEnabled(100027, enable);
    }

    public static void setUseScreenMaxSize(boolean enable){
        LogUtil.i(TAG, "SetUseScreenMaxSize" + enable);
        FeatureToggle.setEnabled(100029, enable);
    }

    public static void setLifeCycleBroadcastEnable(boolean enable) {
        LogUtil.i(TAG, "SetLifeCycleBroadcastEnable " + enable);
        // Only the local flag changes; it gates the lifecycle events and the dialog reopen in
        // onActivityStarted.
        mIsActivityLifeCycleEnable = enable;
    }

    public static void enableMediaPermissionCache(boolean enable)
    {
        LogUtil.i(TAG, "EnableMediaPermissionCache " + enable);
        FeatureToggle.setEnabled(100026, enable);
    }

    public static int checkSDKPermission(String permission)
    {
        if(!PXAuthSdk.getInstance().verifyAuth()) {
            LogUtil.e(TAG, "auth fail");
            // Returns -1000 on auth failure, -17 for denied or not initialised, and 0 for granted.
            return -1000;
        }
        int denied = -17;
        if (mMainActivity == null) {
            return -17;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Runtime permissions start at API 23, so older devices always report granted.
        if (sdkInt < 23) {
            return 0;
        }
        // From API 29 WRITE_EXTERNAL_STORAGE is reported as granted without checking.
        if (sdkInt >= 29 && "WRITE_EXTERNAL_STORAGE".equals(permission)) {
            return 0;
        }
        return ResourceHelper.hasPermission(mMainActivity, ANDROID_PERMISSION_PREFIX + permission) ? 0 : denied;
    }

    public static void requestSDKPermission(final int eventID, String permission)
    {
        if(!PXAuthSdk.getInstance().verifyAuth()) {
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -1000, "auth fail");
            }
            return;
        }
        // The permission name is inserted without quotes, and %s becomes true or false. Example:
        // CAMERA granted gives {"permission" :CAMERA, "isGrant": true }.
        final String format = "{\"permission\" :" + permission + ", \"isGrant\": %s }";
        if (mMainActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 the result is sent at once as granted with code 0.
            mSRListener.onRecordEvent(eventID, 0, String.format(format, Boolean.TRUE));
        } else {
            Activity activity = mMainActivity;
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onResult(String name, boolean granted) {
                    mSRListener.onRecordEvent(eventID, granted ? 0 : -17, String.format(format, Boolean.valueOf(granted)));
                }
            };
            String fullPermission = ANDROID_PERMISSION_PREFIX + permission;
            // The request runs on the main thread; its callback reports 0 when granted and -17
            // when denied.
            MainThread.post(new PermissionRequestTask(activity, callback, fullPermission));
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        RuntimePermissionDialog dialog = RuntimePermissionDialog.instance;
        if (dialog != null) {
            LogUtil.w("PSR RuntimePermissionDialog", "onRequestPermissionsResult is called");
            PermissionCallback callback = dialog.callback;
            if (callback != null) {
                boolean granted = false;
                String permission;
                // Only the first permission is used, and a grant result of 0
                // (PackageManager.PERMISSION_GRANTED) means granted. Empty arrays report "" as not
                // granted.
                if (permissions.length > 0 && grantResults.length > 0) {
                    permission = permissions[0];
                    if (grantResults[0] == 0) {
                        granted = true;
                    }
                } else {
                    permission = "";
                }
                callback.onResult(permission, granted);
            }
            // The dialog is finished even when it has no callback.
            dialog.finish(dialog.state);
        }
    }


    public static String getDeviceInfo()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Build values are read once and cached in the static fields, so later calls return
            // the same values.
            if(mModelName == null)
            {
                mModelName = Build.MODEL;
            }
            if(mSDKInt == 0)
            {
                mSDKInt = Build.VERSION.SDK_INT;
            }
            if(mManufacture == null)
            {
                mManufacture = Build.MANUFACTURER;
            }
            if(mBrand == null)
            {
                mBrand = Build.BRAND;
            }
            jsonObject.put("SystemVersion", mSDKInt);
            jsonObject.put("DeviceType", mModelName);
            jsonObject.put("Manufacturer", mManufacture);
            jsonObject.put("Brand", mBrand);
            jsonObject.put("SdkVersion", "6.8.5");
        }
        catch (Exception ignore)
        {
            LogUtil.e(TAG, ignore.getMessage());
        }
        return jsonObject.toString();
    }

    public static void convertUri(int eventID, String uri, String authority, String packageName)
    {

        if(!PXAuthSdk.getInstance().verifyAuth())
        {
            LogUtil.e(TAG, "auth fail");
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -1000, "auth fail");
            }
            return;
        }

        Context context = mMainActivity;
        File file;
        Uri uri2;

        // Reads the media file path from the DATA column and wraps it in a FileProvider URI for
        // the given authority. A missing row or any exception, including calls before init,
        // reports -20.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] strArr = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = contentResolver.query(Uri.parse(uri), strArr, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                LogUtil.i(TAG, "convertUri: Get Media Path: " + path + ". from Uri: " + uri);
                file = new File(path);
            } else {
                LogUtil.e(TAG, "convertUri: Get Media Path from Uri:" + uri + "FAIL");
                if (null != mSRListener) {
                    mSRListener.onRecordEvent(eventID, -20, "Get Media Path from Uri FAIL");
                }
                return;
            }
            uri2 = FileProvider.getUriForFile(context, authority, file);
            LogUtil.i(TAG, "convertUri: Get FileProvider Uri " + uri2);
        }
        catch (Exception ignore){
            LogUtil.e(TAG, "convertUri: Convert Uri Error " + ignore.getMessage());
            ignore.printStackTrace();
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -20, "Convert Uri FAIL");
            }
            return;
        }

        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("*/*");
        // The wildcard type with EXTRA_MIME_TYPES lets activities that take images or videos
        // match.
        shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri2);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        boolean hasActivity = false;
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            // Only the requested package is checked. On the first match it gets read access to the
            // URI, the listener receives 0 with the URI, and the loop ends; with no match the
            // listener gets -20.
            if (Objects.equals(resolveInfo.activityInfo.packageName, packageName)) {
                hasActivity = true;
                context.grantUriPermission(packageName, uri2, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (null != mSRListener) {
                    mSRListener.onRecordEvent(eventID, 0, uri2.toString());
                }
                break;
            }
        }
        if(!hasActivity){
            LogUtil.e(TAG, "convertUri: Not Supported packageName " + packageName);
            if (null != mSRListener) {
                mSRListener.onRecordEvent(eventID, -20, "Not Supported packageName");
            }
        }
    }

    public static void enableCodecHighProfile(boolean enable)
    {
        LogUtil.i(TAG, "EnableCodecHighProfile " + enable);
        FeatureToggle.setEnabled(100024, enable);
    }

    public static int[] getVideoQuality()
    {
        // Default flag 2 applies when setVideoQuality(int) was never called; the result is {width,
        // height}.
        int qualityFlag = FeatureToggle.getInt(100001, 2);
        VideoQuality quality = new VideoQuality(qualityFlag);
        int[] size = new int[2];
        size[0] = quality.mVideoWidth;
        size[1] = quality.mVideoHeight;

        return size;
    }

    public static boolean isNeedToDropFrame(int targetFrameRate){
        long currentTime = System.nanoTime();
        // targetFrameRate must be positive, since 0 throws ArithmeticException. At 30 the interval
        // is 33,333,333 ns.
        long frameInterval = 1000000000L / targetFrameRate;

        if (mLastFrameTime != 0) {
            // Example at 30 fps: a frame 20 ms after the last kept one is dropped. One at 50 ms is
            // kept and stored at 50,000,000 - 16,666,667 = 33,333,333 ns past the last.
            if (currentTime - mLastFrameTime < frameInterval) {
                return true;
            }
            // The kept frame's time is moved back onto the rate's cadence, so a late frame does
            // not push the next ones later.
            currentTime -= (currentTime - mLastFrameTime) % frameInterval;
        }
        mLastFrameTime = currentTime;

        return false;
    }

    public static void setScreenDrawFrameStatus(boolean enable) {
        LogUtil.i(TAG, "setScreenDrawFrameStatus " + enable);

        Object helper = ScreenDrawHelper.instance;
    }

}
