/*
 * Static facade over the live-streaming SDK that holds no state of its own. Every method except
 * setWxApi forwards its arguments to WXGameLive.sharedInstance(), sometimes under a different
 * target method name. setWxApi instead stores the WeChat API object in WxApiHelper, where the
 * channel-live and permission requests read it. Lifecycle, permission and activity-result methods
 * pass the caller's arguments through unchanged.
 */
package com.tencent.wx.gamelive;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.nio.ByteBuffer;

public class WXGameLiveWrapper {
    /**
     * Integer codes for rendering APIs, numbered 1 to 4.
     */
    public static final int RenderApi_OpenGLES2 = 1;
    public static final int RenderApi_OpenGLES3 = 2;
    public static final int RenderApi_Vulkan    = 3;
    public static final int RenderApi_Metal     = 4;

    /**
     * Sample format codes numbered 1 to 4. Of the PCM methods here, only sendGamePcm takes a
     * format argument.
     */
    public  static final int AUDIO_FORMAT_S16   = 1;
    public  static final int AUDIO_FORMAT_S16P  = 2;
    public  static final int AUDIO_FORMAT_F32   = 3;
    public  static final int AUDIO_FORMAT_F32P  = 4;

    /**
     * Both init overloads reach the same four-argument init. This one passes envType in the third
     * slot and false in the fourth.
     */
    public static void init(String appId, String appKey, String envType) {
        WXGameLive.sharedInstance().init(appId, appKey, envType, false);
    }

    public static void enableInnerAudioRecord(boolean enable) {
        WXGameLive.sharedInstance().enableInnerAudioRecord(enable);
    }

    public static void enableInnerAudioPermissionAuth(boolean enable) {
        // Forwards to a method named enableInnerAudioAuth.
        WXGameLive.sharedInstance().enableInnerAudioAuth(enable);
    }

    /**
     * The fourth argument is true only when scene equals 3; for example, scene 3 passes true and
     * scene 1 passes false.
     */
    public static void init(String appId, String appKey, String secretKey, int scene) {
        WXGameLive.sharedInstance().init(appId, appKey, secretKey, scene == 3);
    }

    public static void setLiveUrl(String url) {
        WXGameLive.sharedInstance().setLiveUrl(url);
    }

    public static String getNativeCaptureLibraryPath() {
        return WXGameLive.sharedInstance().getNativeCaptureLibPath();
    }

    public static String getServerConfigInfo() {
        return WXGameLive.sharedInstance().getServerConfigInfo();
    }

    public static void setMediaFormat(int width, int height, int fps, int videoBitrate, int audioBitrate, float bitratecompress) {
        // Forwards to setMediaFormatDebug with the same six values in the same order.
        WXGameLive.sharedInstance().setMediaFormatDebug(width, height, fps, videoBitrate, audioBitrate,bitratecompress);
    }

    public static void setLiveEventDelegate(ILiveEventDelegate delegate) {
        WXGameLive.sharedInstance().setILiveEventDelegate(delegate);
    }

    public static void startPublish(String pushUrl) {
        WXGameLive.sharedInstance().startPublish(pushUrl);
    }

    public static void stopPublish() {
        WXGameLive.sharedInstance().stopPublish();
    }

    /**
     * The first overload takes a Context, the second an int width, and the third has no width and
     * sends 0 in its place.
     */
    public static void checkSupport(@NonNull String key, Context activityContext, boolean waitResult, @NonNull ICheckSupportCallback cb) {
        WXGameLive.sharedInstance().checkSupport(key, activityContext, waitResult, cb);
    }

    public static void checkSupport(@NonNull String key, int width, boolean waitResult, ICheckSupportCallback cb) {
        WXGameLive.sharedInstance().checkSupport(key, width, waitResult, cb);
    }

    public static void checkSupport(@NonNull String key, boolean waitResult, ICheckSupportCallback cb) {
        WXGameLive.sharedInstance().checkSupport(key, 0, waitResult, cb);
    }

    public static String getSdkVersion(){
        return WXGameLive.sharedInstance().getVersion();
    }

    public static void sendGamePcm(ByteBuffer data, int len, int channelNum, int sampleRate, int format) {
        WXGameLive.sharedInstance().sendGamePcm(data, len, channelNum, sampleRate, format);
    }

    public static void sendRemotePcm(ByteBuffer data, int len, int channelNum, int sampleRate) {
        WXGameLive.sharedInstance().sendRemotePcm(data, len, channelNum, sampleRate);
    }

    public static void sendRecordPcm(ByteBuffer data, int len, int channelNum, int sampleRate) {
        WXGameLive.sharedInstance().sendRecordPcm(data, len, channelNum, sampleRate);
    }

    public static void setAudioProcessFlag(int flag) {
        WXGameLive.sharedInstance().setAudioProcessFlag(flag);
    }

    public static void setAudioProcessFlagHw(int flag) {
        WXGameLive.sharedInstance().setAudioProcessFlagHw(flag);
    }

    public static void loadLiveWebView() {
        WXGameLive.sharedInstance().loadLiveWebView();
    }

    /**
     * The message string goes to invokeJs unchanged.
     */
    public static void postGameMessage(String msg) {
        WXGameLive.sharedInstance().invokeJs(msg);
    }

    static public void onDraw() {
        WXGameLive.sharedInstance().onDraw();
    }

    static public void authorizeFinish(int code, byte[] msg) {
        WXGameLive.sharedInstance().authorizeFinish(code, msg);
    }

    static public boolean isWidgetExisted() {
        return WXGameLive.sharedInstance().isWidgetExisted();
    }

    /**
     * May return null, as the annotation states.
     */
    @Nullable
    static public WebView getWebView() {
        return WXGameLive.sharedInstance().getWebView();
    }

    static public void supportStartChannelLive(boolean mode) {
        WXGameLive.sharedInstance().supportStartChannelLive(mode);
    }

    /**
     * Relays the permission request result to the SDK unchanged.
     */
    static public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        WXGameLive.sharedInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    static public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WXGameLive.sharedInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike the other methods, this one goes to WxApiHelper. Until it is called with a non-null
     * API, startChannelLive and channelPermissionAuth there return false.
     */
    static public void setWxApi(IWXAPI wxApi) { WxApiHelper.sharedInstance().setWxApi(wxApi); }

    public static void onMessageFromWeChat(String jsonString) {
        WXGameLive.sharedInstance().onMessageFromWeChat(jsonString);
    }

    public static void onDestroy() {
        WXGameLive.sharedInstance().onDestroy();
    }

    public static void onResume() {
        WXGameLive.sharedInstance().onResume();
    }

    public static void onPause() {
        WXGameLive.sharedInstance().onPause();
    }

    public static void onWindowFocusChanged(boolean hasFocus) { WXGameLive.sharedInstance().onWindowFocusChanged(hasFocus); }
}
