package com.tencent.zplan.thumbplayer.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.evrivel.ue4.UE4;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerFactory;
import com.tencent.zplan.superplayer.tool.SPPlayerNativeLogImpl;
import com.tencent.zplan.superplayer.tool.SPPlayerNativeManager;

import java.util.Arrays;

/**
 * The engine's player of a plain URL on the player core, the counterpart of SPPlayerNativeInstance: the
 * engine creates it and drives it through JNI, and learns its state through nativeOnStateChanged under
 * its identifier (the same STATUS_* values).
 */
public class TPPlayerNativeInstance {

    // player state
    private static final int STATUS_PREPARED = 2;
    private static final int STATUS_ERROR = 8;

    public static final String TAG = "TPPlayerNativeInstance";

    private final SPPlayerNativeLogImpl playerLogImpl = new SPPlayerNativeLogImpl();
    private long mIdentifier;
    private String mUrlPath;
    private TPPlayerNativeMediaOptions mMediaOptions;
    private final ITPPlayer mTpPlayer;

    /**
     * The SDK is initialised before the player is created.
     */
    public TPPlayerNativeInstance() {
        logError("Construct() -- " + this);
        final Context context = UE4.getContext();
        SPPlayerNativeManager.INSTANCE.initTPPlayerSdk(context);
        mTpPlayer = TPPlayerFactory.createTPPlayer(context);
    }

    public void setIdentifier(long identifier) {
        logError("setIdentifier -- " + identifier + ", old= " + mIdentifier + " - " + this);
        mIdentifier = identifier;
    }

    /**
     * An empty URL returns without touching any state.
     */
    public void setDataSourceURL(String urlPath, TPPlayerNativeMediaOptions options) {
        logInfo("setDataSourceURL -" + urlPath + ", identifier= " + mIdentifier
                + ", enableAudioCallback= " + options.enableAudioCallback
                + ", startPositionMS= " + options.startPositionMS);

        if (TextUtils.isEmpty(urlPath)) {
            return;
        }

        mUrlPath = urlPath;
        mMediaOptions = options;
    }

    /**
     * Requires setDataSourceURL first; an empty URL returns silently. Prepared and error states go to
     * native.
     */
    public void prepareAsync() {
        logInfo("prepareAsync, mUrlPath= " + mUrlPath + ", mIdentifier= " + mIdentifier);
        if (TextUtils.isEmpty(mUrlPath)) {
            return;
        }

        synchronized (this) {
            mTpPlayer.setOnPreparedListener(player -> {
                logInfo("onPrepared - " + mIdentifier);
                nativeOnStateChanged(mIdentifier, STATUS_PREPARED, 0, 0, 0, "");
            });
            mTpPlayer.setOnErrorListener((player, module, errorType, errorCode, description) -> {
                logError("onError - " + mIdentifier + ": module " + module + ", type " + errorType + ", code " + errorCode
                        + ", " + description);
                nativeOnStateChanged(mIdentifier, STATUS_ERROR, module, errorType, errorCode, description);
            });

            // the same option keys as SPPlayerNativeInstance: 120 audio frame output, 100 start position
            mTpPlayer.setPlayerOptionalParam(new TPOptionalParam().buildBoolean(120, mMediaOptions.enableAudioCallback));
            if (mMediaOptions.startPositionMS > -1) {
                mTpPlayer.setPlayerOptionalParam(new TPOptionalParam().buildLong(100, mMediaOptions.startPositionMS));
            }

            try {
                mTpPlayer.setDataSource(mUrlPath);
                mTpPlayer.prepareAsync();
            } catch (Exception e) {
                logError("prepareAsync exception - " + Arrays.toString(e.getStackTrace()));
                nativeOnStateChanged(mIdentifier, STATUS_ERROR, 0, 0, 0, e.toString());
            }
        }
    }

    private void logInfo(String line) {
        playerLogImpl.i(TAG, line);
    }

    private void logError(String line) {
        playerLogImpl.e(TAG, line);
    }

    /**
     * The identifier tells native code which of its player objects the callback is for.
     */
    public native void nativeOnStateChanged(long identifier, int status, int what, int extra, int internelErrCode, String description);
}
