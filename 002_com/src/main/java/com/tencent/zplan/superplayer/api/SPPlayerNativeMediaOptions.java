package com.tencent.zplan.superplayer.api;

import android.text.TextUtils;

/**
 * What the engine asks of one playback (filled by the engine before setDataSourceURL). A value of -1
 * leaves the player's own default.
 */
public class SPPlayerNativeMediaOptions {
    /** The video platform's definitions, by the engine's number (0: the platform chooses). */
    private static final String[] DEFINITIONS = {"", "sd", "hd", "shd", "fhd", "uhd"};

    public boolean enableAudioCallback;
    public boolean enableVideoCallback;
    public boolean videoIsVip;
    public long startPositionMS = -1;
    public long audioSampleRate = -1;
    public long audioFrameSize = -1;
    public long audioSampleFormat = -1;
    public long audioChannelLayout = -1;
    public int playType;
    public int mediaFormat;
    public int videoDefinition;
    public String cacheFileId;
    public String videoUserId;

    public static String convertDefinition(int definition) {
        return definition > 0 && definition < DEFINITIONS.length ? DEFINITIONS[definition] : "";
    }

    public String convertDefinitionToString() {
        return convertDefinition(videoDefinition);
    }

    /** The video platform's login cookie of the signed-in user, empty when nobody is signed in. */
    public String generateVideoAuthCookie() {
        return TextUtils.isEmpty(videoUserId) ? "" : "vuserid=" + videoUserId + ";";
    }
}
