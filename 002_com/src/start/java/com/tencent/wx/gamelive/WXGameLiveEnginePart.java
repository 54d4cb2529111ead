package com.tencent.wx.gamelive;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.ByteBuffer;

/**
 * For the start command (--call): the game engine's part of the live streaming, for the calls that
 * take objects the engine would make (the event delegate, the support callback, PCM buffers, the
 * messaging app's API); each callback prints as "game: ...".
 */
public final class WXGameLiveEnginePart {
    private WXGameLiveEnginePart() {}

    public static void setLiveEventDelegate() {
        WXGameLiveWrapper.setLiveEventDelegate(new ILiveEventDelegate() {
            @Override
            public void onWebViewLoaded() {
                System.out.println("game: onWebViewLoaded");
            }

            @Override
            public void onWebViewClosed() {
                System.out.println("game: onWebViewClosed");
            }
        });
    }

    public static void checkSupport(String key, int width, boolean waitResult) {
        WXGameLiveWrapper.checkSupport(key, width, waitResult,
                (support, info) -> System.out.println("game: onCheckSupport(" + support + ", " + info + ")"));
    }

    /** Feeds LEN bytes of silence as the game's (format), remote or recorded audio. */
    public static void sendPcm(String kind, int len, int channels, int sampleRate, int format) {
        ByteBuffer data = ByteBuffer.allocateDirect(len);
        if (kind.equals("game")) {
            WXGameLiveWrapper.sendGamePcm(data, len, channels, sampleRate, format);
        } else if (kind.equals("remote")) {
            WXGameLiveWrapper.sendRemotePcm(data, len, channels, sampleRate);
        } else {
            WXGameLiveWrapper.sendRecordPcm(data, len, channels, sampleRate);
        }
    }

    public static void setWxApi(Context context, String appId) {
        WXGameLiveWrapper.setWxApi(WXAPIFactory.createWXAPI(context, appId));
    }

    public static boolean startChannelLive(String jsonInfo, String openId) {
        return WxApiHelper.sharedInstance().startChannelLive(jsonInfo, openId);
    }

    public static boolean channelPermissionAuth() {
        return WxApiHelper.sharedInstance().channelPermissionAuth();
    }
}
