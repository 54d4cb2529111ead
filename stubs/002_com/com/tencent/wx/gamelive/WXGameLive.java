/*
 * Keeps one shared instance, made by the first sharedInstance call, that records what the game
 * sets (app id, keys, push URL, media format, audio flags) and prints each call after "live: ".
 * init stores the context, registers a headset receiver only once, and must run before
 * getNativeCaptureLibPath can give a path. startPublish posts the prepare task and then the start
 * task to the main looper in that order. loadLiveWebView adds the widget over the activity's
 * content view, then posts the environment task ahead of the bridge task. onDestroy posts the
 * uninit task, and stopLive stops and drops the pusher and sets the state back to idle.
 * checkSupport reports support from SDK level 21 upward, and the three PCM calls and the resume,
 * pause and focus callbacks only print.
 */
package com.tencent.wx.gamelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evrivel.ue4.UE4;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.Arrays;

import game.live.task.InjectBridgeTask;
import game.live.task.InjectJsEnvTask;
import game.live.task.PrepareRtmpPushTask;
import game.live.task.StartPublishTask;
import game.live.task.UninitLiveTask;
import game.live.wechat.task.view.GameJsBridge;
import game.live.wechat.task.view.LiveControllerView;

/**
 * Stand-in for the maker's closed game live SDK (its capture library, the RTMP server and the
 * messaging app are not here). It keeps the state that the game drives (init, media format, the push
 * URL, the web widget, the audio fed in) and runs the project's task Runnables on the main thread as
 * the SDK does: the JS environment and the bridge script when the widget loads, preparing the RTMP
 * push and starting it on startPublish, the uninit on onDestroy. Each call prints as "live: ...".
 */
public class WXGameLive {
    /** The live state. */
    public enum j_2 {
        LIVE_STATE_IDLE, LIVE_STATE_STARTING, LIVE_STATE_LIVING
    }

    /** The owner that each task reaches the SDK through. */
    public static class i_2 {
        public final WXGameLive this$0;

        i_2(WXGameLive outer) {
            this.this$0 = outer;
        }
    }

    /** The RTMP pusher: the push URL and the media format it was prepared with. */
    public static class RtmpPusher {
        public final String url;
        public final String format;

        RtmpPusher(String url, String format) {
            this.url = url;
            this.format = format;
        }

        public void startPublish() {
            log("pusher startPublish " + url + " (" + format + ")");
        }

        public void stopPublish() {
            log("pusher stopPublish " + url);
        }

        public void uninit() {
            log("pusher uninit");
        }
    }

    /** Follows the headset plug broadcasts; state 1 is plugged in, 0 out. */
    public static class HeadsetPlugObserver extends BroadcastReceiver {
        private final Context context;
        private int headsetState;

        HeadsetPlugObserver(Context context) {
            this.context = context;
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            headsetState = intent.getIntExtra("state", 0);
        }

        public int getHeadsetState() {
            return headsetState;
        }

        public void unregisterHeadsetPlugReceiver() {
            context.unregisterReceiver(this);
        }
    }

    private static WXGameLive sInstance;

    public Context mContext;
    public String mGameAppId;
    public String mGameName;
    public String mUserId;
    public String mCheckSupportInfo = "";
    public String mMsgFromWeChat;
    public int mSupportStartChannelLive;
    public boolean mIsInjected;
    public boolean mIsIlinkInited;
    public GameJsBridge mGameJsBridge;
    public LiveControllerView mLiveControllerView;
    public ILiveEventDelegate mLiveEventDelegate;
    public HeadsetPlugObserver mHeadsetPlugObserver;
    public RtmpPusher mRtmpPusher;
    public j_2 mState = j_2.LIVE_STATE_IDLE;

    private final i_2 owner = new i_2(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appKey;
    private String envOrKey;
    private boolean flag;
    private String liveUrl;
    private String mediaFormat = "";
    private int audioProcessFlag;
    private int audioProcessFlagHw;
    private boolean innerAudioRecord;
    private boolean innerAudioAuth;
    private long frames;

    public static synchronized WXGameLive sharedInstance() {
        if (sInstance == null) {
            sInstance = new WXGameLive();
        }
        return sInstance;
    }

    static void log(String line) {
        System.out.println("live: " + line);
    }

    public void init(String appId, String appKey, String envOrSecretKey, boolean flag) {
        this.mGameAppId = appId;
        this.appKey = appKey;
        this.envOrKey = envOrSecretKey;
        this.flag = flag;
        this.mContext = UE4.getContext();
        this.mGameName = String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
        if (mHeadsetPlugObserver == null) {
            mHeadsetPlugObserver = new HeadsetPlugObserver(mContext);
        }
        mIsIlinkInited = true;
        log("init(" + appId + ", " + appKey + ", " + envOrSecretKey + ", " + flag + ")");
    }

    public void enableInnerAudioRecord(boolean enable) {
        innerAudioRecord = enable;
        log("enableInnerAudioRecord(" + enable + ")");
    }

    public void enableInnerAudioAuth(boolean enable) {
        innerAudioAuth = enable;
        log("enableInnerAudioAuth(" + enable + ")");
    }

    public void setLiveUrl(String url) {
        liveUrl = url;
        log("setLiveUrl(" + url + ")");
    }

    public String getNativeCaptureLibPath() {
        return mContext == null ? null : mContext.getApplicationInfo().nativeLibraryDir;
    }

    public String getServerConfigInfo() {
        try {
            return new JSONObject().put("appId", mGameAppId).put("env", envOrKey).put("liveUrl", liveUrl).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public void setMediaFormatDebug(int width, int height, int fps, int videoBitrate, int audioBitrate, float bitrateCompress) {
        mediaFormat = width + "x" + height + "@" + fps + " video " + videoBitrate + " audio " + audioBitrate + " compress " + bitrateCompress;
        log("setMediaFormat " + mediaFormat);
    }

    public void setILiveEventDelegate(ILiveEventDelegate delegate) {
        mLiveEventDelegate = delegate;
    }

    public void startPublish(String pushUrl) {
        log("startPublish(" + pushUrl + ")");
        handler.post(new PrepareRtmpPushTask(owner, pushUrl));
        handler.post(new StartPublishTask(owner));
    }

    /** PrepareRtmpPushTask's step: a pusher for the URL with the media format set. */
    public void prepareRtmpPush(String url) {
        mRtmpPusher = new RtmpPusher(url, mediaFormat);
        log("prepareRtmpPush(" + url + ")");
    }

    public void stopPublish() {
        log("stopPublish state " + mState);
        stopLive();
    }

    public void stopLive() {
        if (mRtmpPusher != null) {
            mRtmpPusher.stopPublish();
            mRtmpPusher.uninit();
            mRtmpPusher = null;
        }
        mState = j_2.LIVE_STATE_IDLE;
    }

    public void checkSupport(String key, Context activityContext, boolean waitResult, ICheckSupportCallback cb) {
        checkSupport(key, activityContext.getResources().getDisplayMetrics().widthPixels, waitResult, cb);
    }

    /** Streaming needs Android 5 (the screen capture API) or later. */
    public void checkSupport(String key, int width, boolean waitResult, ICheckSupportCallback cb) {
        boolean support = Build.VERSION.SDK_INT >= 21;
        try {
            mCheckSupportInfo = new JSONObject().put("key", key).put("width", width).put("support", support)
                    .put("sdkInt", Build.VERSION.SDK_INT).toString();
        } catch (JSONException e) {
            mCheckSupportInfo = "";
        }
        log("checkSupport(" + key + ", " + width + ", " + waitResult + ") = " + mCheckSupportInfo);
        if (cb != null) {
            cb.onCheckSupport(support, mCheckSupportInfo);
        }
    }

    public String getVersion() {
        return "1.3.3.f1.202403151700";
    }

    public void sendGamePcm(ByteBuffer data, int len, int channelNum, int sampleRate, int format) {
        log("sendGamePcm " + len + " bytes, " + channelNum + " ch, " + sampleRate + " Hz, format " + format);
    }

    public void sendRemotePcm(ByteBuffer data, int len, int channelNum, int sampleRate) {
        log("sendRemotePcm " + len + " bytes, " + channelNum + " ch, " + sampleRate + " Hz");
    }

    public void sendRecordPcm(ByteBuffer data, int len, int channelNum, int sampleRate) {
        log("sendRecordPcm " + len + " bytes, " + channelNum + " ch, " + sampleRate + " Hz");
    }

    public void setAudioProcessFlag(int flag) {
        audioProcessFlag = flag;
        log("setAudioProcessFlag(" + flag + ")");
    }

    public void setAudioProcessFlagHw(int flag) {
        audioProcessFlagHw = flag;
        log("setAudioProcessFlagHw(" + flag + ")");
    }

    /** Puts the widget over the game's activity, then injects the JS environment and the bridge. */
    public void loadLiveWebView() {
        Activity activity = (Activity) UE4.getContext();
        mGameJsBridge = new GameJsBridge(activity);
        WebView webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                log("evaluateJavascript " + script);
                super.evaluateJavascript(script, resultCallback);
            }
        };
        mLiveControllerView = new LiveControllerView(activity, webView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mLiveControllerView);
        log("loadLiveWebView");
        handler.post(new InjectJsEnvTask(owner, webView));
        handler.post(new InjectBridgeTask(owner));
    }

    public void invokeJs(String msg) {
        if (mLiveControllerView != null && mLiveControllerView.webView != null) {
            mLiveControllerView.webView.evaluateJavascript("WxGameJsBridge.onGameMessage(" + JSONObject.quote(msg) + ")", null);
        }
    }

    /** HeadsetPlugObserver's state handed to the widget. */
    public void onNotifyHeadsetState(int state) {
        log("headset state " + state);
    }

    public void onDraw() {
        frames++;
    }

    public void authorizeFinish(int code, byte[] msg) {
        log("authorizeFinish(" + code + ", " + (msg == null ? 0 : msg.length) + " bytes)");
    }

    public boolean isWidgetExisted() {
        return mLiveControllerView != null;
    }

    public WebView getWebView() {
        return mLiveControllerView == null ? null : mLiveControllerView.webView;
    }

    public void supportStartChannelLive(boolean mode) {
        mSupportStartChannelLive = mode ? 1 : 0;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult(" + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults) + ")");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
    }

    public void onMessageFromWeChat(String json) {
        mMsgFromWeChat = json;
    }

    /** Ends the live session on the main thread (UninitLiveTask). */
    public void onDestroy() {
        log("onDestroy");
        handler.post(new UninitLiveTask(owner));
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged(" + hasFocus + ")");
    }
}
