/*
 * Bridges one SuperPlayer media player to native code through the JNI callbacks declared at the
 * end. setDataSourceURL stores the URL and options, and prepareAsync then registers listeners,
 * builds optional parameters and opens the player. The listeners forward state, buffering, seek
 * and audio-frame events to native code, tagged with mIdentifier. Video reaches GL textures in one
 * of two ways. In the first, updateVideoFrame lazily creates an OES renderer whose Surface the
 * player draws into. In the second, decoded frames cached by the video-frame listener are copied
 * by updateVideoFrameNormalTexture. Static flags shared by every instance control tencent-video
 * cache disabling and player reuse across URLs.
 */
package com.tencent.zplan.superplayer.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import com.evrivel.ue4.UE4;
import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.api.SuperPlayerFactory;
import com.tencent.superplayer.api.SuperPlayerOption;
import com.tencent.superplayer.api.SuperPlayerSDKMgr;
import com.tencent.superplayer.api.SuperPlayerVideoInfo;
import com.tencent.superplayer.api.TVideoNetInfo;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.zplan.superplayer.tool.SPPlayerNativeLogImpl;
import com.tencent.zplan.superplayer.tool.SPPlayerNativeManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Most control methods lock on this instance. setDataSourceURL, setVideoEnabled, getVideoSize,
 * getVideoFrameData, getTrackInfo, getExternalTextureId, selectOrDeselectTrack and
 * updateVideoFrameNormalTexture take no lock.
 */
public class SPPlayerNativeInstance {

    // player event type
    private static final int PLAYER_EVENT_UNKNOWN = 0;
    /**
     * These event codes are passed as eventType to nativeOnEventTrigger. onInfo sends the
     * buffering codes, seekTo sends SEEK_START and onSeekComplete sends SEEK_END.
     */
    private static final int PLAYER_EVENT_FIRST_FRAME_RENDERED = 1;
    private static final int PLAYER_EVENT_BUFFERING_START = 2;// buffering情况发生
    private static final int PLAYER_EVENT_BUFFERING_END = 3;// buffering情况结束
    private static final int PLAYER_EVENT_SEEK_START = 4;// 调用接口级别
    private static final int PLAYER_EVENT_SEEK_END = 5;

    // player state
    private static final int STATUS_IDLE = 0;
    /**
     * These status codes are what native code receives from nativeOnStateChanged and
     * getCurrentPlayerState; fixPlayerStateForCpp maps the player's own state numbers onto them.
     */
    private static final int STATUS_PREPARE_ING = 1;
    private static final int STATUS_PREPARED = 2;
    private static final int STATUS_PLAYING = 3;
    private static final int STATUS_PAUSED = 4;
    private static final int STATUS_INTERRUPT = 5;
    private static final int STATUS_STOPPED = 6;
    private static final int STATUS_COMPLETION = 7;
    private static final int STATUS_ERROR = 8;

    public static final String TAG = "SPPlayerNativeInstance";

    /**
     * Per-instance log sink. The static methods create their own short-lived SPPlayerNativeLogImpl
     * instead.
     */
    private final SPPlayerNativeLogImpl playerLogImpl = new SPPlayerNativeLogImpl();
    /**
     * Volatile because the prepared callback sets it on the player's callback thread. reset,
     * release and the player swap in setDataSourceURL clear it under other threads.
     */
    private volatile boolean isPrepared;
    /**
     * Shared by all instances. It is -1 until the first setDataSourceURL, then 1 or 0 for the VIP
     * flag of the most recent call. A 0 followed by a VIP call turns on sNeedDisableCache.
     */
    private static int sLastIsVip = -1;

    private boolean enabledVideoFrame;
    private String mPlayerId;
    /**
     * Sent as the first argument of every native callback. It is 0 until setIdentifier runs, and
     * listeners read it at callback time, so a later change applies to later events.
     */
    private long mIdentifier;
    /**
     * Written only by the size listener while a renderer exists, and zeroed when the renderer is
     * released. A value of 0 or less makes getVideoSize ask the player instead.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private String mUrlPath;
    /**
     * Set by setDataSourceURL. Listener setup, optional parameters and prepareAsync all read it,
     * so it must be set before prepareAsync.
     */
    private SPPlayerNativeMediaOptions mMediaOptions;
    /**
     * Created in the constructor. setDataSourceURL may release it and create a new one.
     */
    private ISuperPlayer mTpPlayer;
    /**
     * Volatile so that unlocked readers, such as getExternalTextureId and the size listener, see
     * the latest renderer or null.
     */
    private volatile OESTextureRenderer mOESTextureRenderer;
    /**
     * Static and only ever set to true in this class. Once set, every later tencent-video prepare
     * in the process passes it to setIsDisableTVideoCache.
     */
    private static boolean sNeedDisableCache = false;
    /**
     * When true, setDataSourceURL keeps the current player even if the URL changes. When false, a
     * new URL gets a fresh player.
     */
    private static boolean sEnableObjReUse = false;
    /**
     * Replaced with a new wrapper for each frame, so a reader that copies this volatile reference
     * always sees one whole frame.
     */
    private volatile CacheVideoFrame mCacheVideoFrame;

    private static class CacheVideoFrame {
        public TPVideoFrameBuffer frame;
    }

    /**
     * The SDK init call runs before a player is created. Listeners are not attached here; that
     * waits until prepareAsync.
     */
    public SPPlayerNativeInstance() {
        logError("Construct() -- " + this);
        final Context context = UE4.getContext();
        SPPlayerNativeManager.INSTANCE.initTPPlayerSdk(context);
        mTpPlayer = SuperPlayerFactory.createMediaPlayer(context, 0, null);
    }

    /**
     * Releasing first keeps at most one SurfaceTexture and Surface pair per instance. With a
     * player present, this sizes the buffer to the player's current video size, installs a size
     * listener that replaces any earlier one, and attaches the Surface. With no player, it returns
     * true but nothing is attached.
     */
    private boolean createOESTextureRenderer(int oesTextureId) {
        logError("BEGIN createOESTextureRenderer, OESTextureId= " + oesTextureId);

        releaseOESTextureRenderer();

        mOESTextureRenderer = new OESTextureRenderer(oesTextureId);
        // A renderer without a SurfaceTexture is discarded, so callers see null rather than an
        // unusable object, and updateVideoFrame then resets.
        if (!mOESTextureRenderer.isValid()) {
            mOESTextureRenderer = null;
            return false;
        }

        if (mTpPlayer != null) {
            // If the player has no size yet, the values it reports are pushed as they are; the
            // size listener corrects them once the real size arrives.
            mOESTextureRenderer.setSize(mTpPlayer.getVideoWidth(), mTpPlayer.getVideoHeight());
            mTpPlayer.setOnVideoSizeChangedListener(new ISuperPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(ISuperPlayer superPlayer, int width, int height) {
                    // A local copy is taken because releaseOESTextureRenderer may null the field
                    // between the check and the use.
                    OESTextureRenderer renderer = mOESTextureRenderer;
                    if (renderer != null) {
                        // The buffer size comes from the player's getters rather than the callback
                        // arguments. The cached width and height are kept only while a renderer
                        // exists.
                        renderer.setSize(superPlayer.getVideoWidth(), superPlayer.getVideoHeight());
                        mVideoWidth = width;
                        mVideoHeight = height;
                    }
                    logError("onVideoSizeChanged :: width= " + width + ", height= " + height);
                }
            });

            // This attaches the renderer's Surface to the player, so decoded frames start arriving
            // at the SurfaceTexture.
            setVideoEnabled(true);
        }

        return true;
    }

    /**
     * Owns a SurfaceTexture bound to the given external texture id and a Surface wrapping it for
     * the player. The frame-available callback only raises a flag; updateVideoFrame later latches
     * the image. All mutable fields are guarded by this renderer's own monitor.
     */
    private class OESTextureRenderer implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * Starting at -1 means the first setSize call always differs, even when it passes 0 by 0,
         * so the initial buffer size is always pushed.
         */
        private int mTextureWidth = -1;
        private int mTextureHeight = -1;
        private boolean mFrameAvailable = false;
        private final int mTextureID;
        private final float[] mTransformMatrix = new float[16];
        private SurfaceTexture mSurfaceTexture;
        private Surface mSurface;
        private boolean mTextureSizeChanged = true; // true at construction

        public OESTextureRenderer(int textureID) {
            mTextureID = textureID;

            // The listener is registered before the Surface exists, so no frame signal can be
            // missed.
            mSurfaceTexture = new SurfaceTexture(mTextureID);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            mSurface = new Surface(mSurfaceTexture);
        }

        /**
         * The Surface is released before the SurfaceTexture it wraps. Nulling both makes later
         * setSize and updateVideoFrame calls no-ops, and makes repeated release calls harmless.
         */
        public void release() {
            synchronized (this) {
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                }
            }
        }

        public int getExternalTextureId() {
            return mTextureID;
        }

        public Surface getSurface() {
            return mSurface;
        }

        public SurfaceTexture getSurfaceTexture() {
            return mSurfaceTexture;
        }

        public boolean isValid() {
            return mSurfaceTexture != null;
        }

        /**
         * Runs on whatever thread the SurfaceTexture signals on. Several frames arriving before
         * the next update collapse into one updateTexImage call.
         */
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (this) {
                mFrameAvailable = true;
            }
        }

        /**
         * Read-and-clear: returns true once after construction and once after each real size
         * change, then false until setSize sees new dimensions.
         */
        public boolean resolutionChanged() {
            synchronized (this) {
                boolean changed = mTextureSizeChanged;
                mTextureSizeChanged = false;
                return changed;
            }
        }

        /**
         * After release the call does nothing. The buffer size is pushed only when a dimension
         * changes.
         */
        public void setSize(int width, int height) {
            synchronized (this) {
                if (mSurfaceTexture != null && (width != mTextureWidth || height != mTextureHeight)) {
                    mTextureWidth = width;
                    mTextureHeight = height;
                    mTextureSizeChanged = true;
                    mSurfaceTexture.setDefaultBufferSize(width, height);
                }
            }
        }

        /**
         * Returns true only when a new image was latched into the texture. The flag is cleared
         * before the attempt, so a released texture or a throwing updateTexImage consumes the
         * signal instead of retrying it. updateTexImage has to run on the thread whose GL context
         * owns the texture.
         */
        public boolean updateVideoFrame() {
            synchronized (this) {
                if (mFrameAvailable) {
                    mFrameAvailable = false;
                    if (mSurfaceTexture != null) {
                        try {
                            mSurfaceTexture.updateTexImage();
                            return true;
                        } catch (Exception e) {
                            // The failure is only logged, and false is returned just as if no
                            // frame were pending.
                            logError("updateVideoFrame exception! " + Arrays.toString(e.getStackTrace()));
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Chooses the player format code from the mediaFormat and playType values. For example,
     * mediaFormat 0 in URL mode with "a/b.mp3" gives 107, while "a/b.mp4" gives 203. mediaFormat 3
     * with playType 1 gives 102. mediaFormat 4 and 5 ignore playType, and any value outside 0 to 5
     * yields 0.
     */
    private int convertMediaFormatFromCpp(int playType, int mediaFormat, String videoPath) {
        int retFormat = 0;
        final boolean isVidMode = isPlayTypeVid(playType);
        switch (mediaFormat) {
            case 0:
                if (isVidMode) {
                    retFormat = 104;
                } else {
                    // 当不能确定类型时，对于音乐播放来说需要指定一下
                    if (isPlayUrlMusic(videoPath)) {
                        retFormat = 107;
                    } else {
                        retFormat = 203;
                    }
                }

                break;
            case 1:
            case 2:
                retFormat = isVidMode ? 101 : 203;
                break;
            case 3:
                retFormat = isVidMode ? 102 : 201;
                break;
            case 4:
                retFormat = 202;
                break;
            case 5:
                retFormat = 203;
                break;
        }

        return retFormat;
    }

    /**
     * Maps player states 3 through 9 one-to-one onto the STATUS codes. Any other value, including
     * 0 to 2, becomes STATUS_IDLE. For example, 5 gives STATUS_PLAYING (3) and 8 gives
     * STATUS_STOPPED (6).
     */
    private int fixPlayerStateForCpp(int superPlayerState) {
        int retState = STATUS_IDLE;
        switch (superPlayerState) {
            case 3:
                retState = STATUS_PREPARE_ING;
                break;
            case 4:
                retState = STATUS_PREPARED;
                break;
            case 5:
                retState = STATUS_PLAYING;
                break;
            case 6:
                retState = STATUS_PAUSED;
                break;
            case 7:
                retState = STATUS_COMPLETION;
                break;
            case 8:
                retState = STATUS_STOPPED;
                break;
            case 9:
                retState = STATUS_ERROR;
                break;
        }

        return retState;
    }

    /**
     * Play types 0, 1, 2, 4 and 5 take the tencent-video path in prepareAsync. Type 3 and any
     * other value take the plain URL path.
     */
    private boolean isPlayTypeVid(int playType) {
        return playType == 0 || playType == 1 || playType == 2 || playType == 4 || playType == 5;
    }

    /**
     * This is a case-sensitive substring match anywhere in the string. "x/a.mp3?t=1" matches,
     * "x/a.MP3" does not, and null or empty returns false.
     */
    private boolean isPlayUrlMusic(String urlPath) {
        return (!TextUtils.isEmpty(urlPath)) && (urlPath.contains(".mp3")
                || urlPath.contains(".m4a")
                || urlPath.contains(".wav"));
    }

    /**
     * prepareAsync calls this on every prepare. The audio and video frame listeners are added only
     * if mMediaOptions enables them at that moment; the other listeners are always set.
     */
    private void initPlayerListener(ISuperPlayer player) {
        player.setOnVideoPreparedListener(new ISuperPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(ISuperPlayer superPlayer) {
                logInfo("onPrepared - " + mIdentifier);
                // The flag is set before native code is told, so a query made from inside the
                // native handler already sees prepared.
                isPrepared = true;
                nativeOnStateChanged(mIdentifier, STATUS_PREPARED, 0, 0, 0, "");
            }
        });

        player.setOnCompletionListener(new ISuperPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ISuperPlayer player) {
                logInfo("onCompletion");
                nativeOnStateChanged(mIdentifier, STATUS_COMPLETION, 0, 0, 0, "");
            }
        });

        // The frame's arrays and fields are handed to native code directly, with a null frame
        // skipped.
        if (mMediaOptions != null && mMediaOptions.enableAudioCallback) {
            player.setOnAudioFrameOutputListener(new ISuperPlayer.OnAudioFrameOutputListener() {
                @Override
                public void onAudioFrameOutput(TPAudioFrameBuffer frame) {
                    if (frame != null) {
                        nativeOnAudioFrameOutput(mIdentifier,
                                frame.data,
                                frame.size,
                                frame.format,
                                frame.sampleRate,
                                frame.channelLayout,
                                frame.ptsMs,
                                frame.nbSamples,
                                frame.channels);
                    }
                }
            });
        }

        if (mMediaOptions != null && mMediaOptions.enableVideoCallback) {
            player.setOnVideoFrameOutputListener(new ISuperPlayer.OnVideoFrameOutputListener() {
                @Override
                public void onVideoFrameOutput(TPVideoFrameBuffer frame) {
                    if (frame != null) {
                        // Only the frame reference is stored; no bytes are copied here.
                        // updateVideoFrameNormalTexture later uploads from it on the GL side.
                        CacheVideoFrame cacheFrame = new CacheVideoFrame();
                        cacheFrame.frame = frame;
                        mCacheVideoFrame = cacheFrame;
                    }
                }
            });
        }

        player.setOnErrorListener(new ISuperPlayer.OnErrorListener() {
            @Override
            public boolean onError(ISuperPlayer player, int what, int extra, int internelErrCode, String description) {
                logError("onError:: errorType= " + extra + ", errorCode= " + internelErrCode +
                        ", module=  " + what + ", extraInfo=  " + description);
                // The error values pass to native code unchanged. Returning false leaves the event
                // unconsumed by this listener.
                nativeOnStateChanged(mIdentifier, STATUS_ERROR, what, extra, internelErrCode, description);
                return false;
            }
        });

        player.setOnInfoListener(new ISuperPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(ISuperPlayer superPlayer, int bufferLength, long startTime, long totalTime, Object obj) {
                // The first parameter, named bufferLength, carries the info code and is logged as
                // "what". Code 126 is left out of the log but still goes through every check
                // below.
                boolean filterLog = bufferLength == 126;
                if (!filterLog) {
                    logInfo("onInfo:: what= " + bufferLength + ", arg1= " + startTime + ", arg2=  " + totalTime + ", extraObject=  " + obj);
                }

                // Info code 102 is the only place this class reports STATUS_PLAYING; start()
                // itself sends no state.
                if (bufferLength == 102) {
                    logError("onInfo:: notify STATUS_PLAYING - PLAYER_INFO_FIRST_AUDIO_DECODER_START");
                    nativeOnStateChanged(mIdentifier, STATUS_PLAYING, 0, 0, 0, "");
                }

                if (bufferLength == 105
                    || bufferLength == 104) {
                    logInfo("onInfo:: FIRST_FRAME_RENDERED===");
                }

                // -1 means no event. Only 112 and 113 are turned into buffering events.
                int parseEventType = -1;
                if (bufferLength == 112) {
                    parseEventType = PLAYER_EVENT_BUFFERING_START;
                } else if (bufferLength == 113) {
                    parseEventType = PLAYER_EVENT_BUFFERING_END;
                }

                if (parseEventType >= 0) {
                    nativeOnEventTrigger(mIdentifier, parseEventType);
                }

                return false;
            }
        });

        player.setOnTVideoNetInfoUpdateListener(new ISuperPlayer.OnTVideoNetInfoListener() {
            @Override
            public void onTVideoNetInfoUpdate(ISuperPlayer player, TVideoNetInfo tVideoNetInfo) {
              logInfo("onTVideoNetInfoUpdate:: tVideoNetInfo= " + tVideoNetInfo);
            }
        });

        player.setOnDefinitionInfoListener(new ISuperPlayer.OnDefinitionInfoListener() {
            @Override
            public void onDefinitionInfoUpdate(ISuperPlayer player, String curDefinitions, ArrayList<String> definitions) {
                logInfo("onDefinitionInfoUpdate:: " + curDefinitions + ", list= " + definitions);
            }
        });

        // This pairs with the SEEK_START that seekTo sends when the seek is issued.
        player.setOnSeekCompleteListener(new ISuperPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ISuperPlayer player) {
                logInfo("onSeekComplete");
                nativeOnEventTrigger(mIdentifier, PLAYER_EVENT_SEEK_END);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void initPlayerOptionalParamList(ISuperPlayer player) {
        if (mMediaOptions != null) {
            List<TPOptionalParam> optionalParams = new ArrayList<>();
            // 音频输出帧数据回调开关设置
            optionalParams.add(new TPOptionalParam().buildBoolean(120, mMediaOptions.enableAudioCallback));
            // The value depends on enableAudioCallback: -1 when it is true, 1 when it is false.
            optionalParams.add(new TPOptionalParam().buildLong(404, mMediaOptions.enableAudioCallback ? -1L : 1L));

            // 视频输出帧数据回调开关设置
            optionalParams.add(new TPOptionalParam().buildBoolean(119, mMediaOptions.enableVideoCallback));
            // These three extra keys are added only when the video callback is on, matching the
            // "soft only" log line above.
            if (mMediaOptions.enableVideoCallback) {
                logInfo("enableVideoCallback is true. force to soft only.");
                optionalParams.add(new TPOptionalParam().buildLong(203, 3L));
                optionalParams.add(new TPOptionalParam().buildLong(405, -1L));
                optionalParams.add(new TPOptionalParam().buildLong(121, 26L));
            }

            // 设置播放的起始位置
            if (mMediaOptions.startPositionMS > -1) {
                optionalParams.add(new TPOptionalParam().buildLong(100, mMediaOptions.startPositionMS));
            }

            if (mMediaOptions.audioSampleRate > -1) {
                optionalParams.add(new TPOptionalParam().buildLong(302, mMediaOptions.audioSampleRate));
            }

            if (mMediaOptions.audioFrameSize > -1) {
                optionalParams.add(new TPOptionalParam().buildLong(303, mMediaOptions.audioFrameSize));
            }

            if (mMediaOptions.audioSampleFormat > -1) {
                optionalParams.add(new TPOptionalParam().buildLong(300, mMediaOptions.audioSampleFormat));
            }

            if (mMediaOptions.audioChannelLayout > -1) {
                optionalParams.add(new TPOptionalParam().buildLong(301, mMediaOptions.audioChannelLayout));
            }

            player.setPlayerOptionalParamList(optionalParams);
        }
    }

    /**
     * Like the other control calls, this does nothing silently if no player exists.
     */
    public void pause() {
        synchronized (this) {
            if (mTpPlayer != null) {
                mTpPlayer.pause();
                logInfo("pause - " + mIdentifier);
            }
        }
    }

    /**
     * Requires setDataSourceURL first. An empty URL returns silently and sends no state to native.
     * If mMediaOptions is null, listeners are still registered, but the NullPointerException from
     * the options block is caught below, nothing is opened and STATUS_ERROR is reported.
     */
    public void prepareAsync() {
        logInfo("prepareAsync, mUrlPath= " + mUrlPath + ", mIdentifier= " + mIdentifier +
                ", " + sNeedDisableCache);
        if (TextUtils.isEmpty(mUrlPath)) {
            return;
        }

        // Holding the lock across listener setup and openMediaPlayer stops reset or release from
        // running in the middle of opening.
        synchronized (this) {
            if (mTpPlayer != null) {
                // 设置监听器，用来获取加载状态的回调
                initPlayerListener(mTpPlayer);
                // 设置优选参数配置
                initPlayerOptionalParamList(mTpPlayer);

                try {
                    SuperPlayerOption options = SuperPlayerOption.obtain();
                    // 设置是否开启音频解码输出回调功能
                    options.enableAudioFrameOutput = mMediaOptions.enableAudioCallback;
                    // 配置播放器是否开启精确 Seek 功能
                    options.accurateSeekOnOpen = true;
                    // 设置是否开启视频解码输出回调功能
                    options.enableVideoFrameOutput = mMediaOptions.enableVideoCallback;

                    // The definition string is used twice: as the requested definition and as part
                    // of the generated cache file id.
                    final String definition = mMediaOptions.convertDefinitionToString();
                    final int convertedFormat = convertMediaFormatFromCpp(mMediaOptions.playType, mMediaOptions.mediaFormat, mUrlPath);
                    SuperPlayerVideoInfo videoInfo;
                    if (isPlayTypeVid(mMediaOptions.playType)) {
                        // Tencent-video mode builds the video info from the URL value and then
                        // applies the converted format, the download parameters, the login cookie
                        // and the shared cache flag.
                        videoInfo = SuperPlayerFactory.createVideoInfoForTVideo(6480303, mUrlPath);
                        videoInfo.setFormat(convertedFormat);

                        // The download type follows the converted format: 102 gives 3, 101 gives
                        // 1, and anything else gives 0. For example, mediaFormat 1 with playType 0
                        // converts to 101, giving dlType 1.
                        int dlType = 0;
                        if (convertedFormat == 102) {
                            dlType = 3;
                        } else if (convertedFormat == 101) {
                            dlType = 1;
                        }
                        TPDownloadParamData tpDownloadParamData = new TPDownloadParamData(dlType);
                        videoInfo.setTPDownloadParamData(tpDownloadParamData);
                        logInfo("prepareAsync, convertedFormat= " + convertedFormat + ", dlType= " + dlType);

                        videoInfo.setTVideoLoginCookie(mMediaOptions.generateVideoAuthCookie());
                        // This reads the process-wide flag, so a VIP change or a payment notice
                        // seen by any instance affects this prepare.
                        videoInfo.setIsDisableTVideoCache(sNeedDisableCache);

                        // A non-empty cacheFileId always wins. Otherwise the id is
                        // url_definition_isVip, such as "u_hd_false", so a VIP and a non-VIP play
                        // of one URL also get separate cache files.
                        if (!TextUtils.isEmpty(mMediaOptions.cacheFileId)) {
                            videoInfo.setFileId(mMediaOptions.cacheFileId);
                        } else {
                            // customFileId 为了确保不同清晰度使用不同缓存文件名
                            String customFileId = mUrlPath + "_" + definition + "_" + mMediaOptions.videoIsVip;
                            logInfo("prepareAsync, customFileId= " + customFileId);
                            videoInfo.setFileId(customFileId);
                        }
                    } else {
                        logInfo("notVid, prepareAsync, convertedFormat= " + convertedFormat);
                        // URL mode passes cacheFileId through as it is, even when it is empty.
                        videoInfo = SuperPlayerFactory.createVideoInfoForUrl(mUrlPath, convertedFormat, mMediaOptions.cacheFileId);
                    }

                    // The definition is requested only when non-empty; otherwise the player
                    // chooses.
                    if (!TextUtils.isEmpty(definition)) {
                        videoInfo.setRequestDefinition(definition);
                    }

                    logInfo("openMediaPlayer enableVideoFrameOutput:" + options.enableVideoFrameOutput);
                    mTpPlayer.openMediaPlayer(
                            UE4.getContext(),
                            videoInfo,
                            mMediaOptions.startPositionMS,
                            options
                    );
                } catch (Exception e) {
                    logError("prepareAsync exception - " + Arrays.toString(e.getStackTrace()));
                    nativeOnStateChanged(mIdentifier, STATUS_ERROR, 0, 0, 0, e.toString());
                }
            }
        }
    }

    /**
     * The renderer goes first, so the Surface is detached before the player is released. The SDK
     * memory cache is then cleared with argument 0, and any exception from that is logged and
     * swallowed. The player field keeps its reference after release.
     */
    public void release() {
        synchronized (this) {
            releaseOESTextureRenderer();
            if (mTpPlayer != null) {
                mTpPlayer.release();
                logError("release - " + mIdentifier);
            }
            isPrepared = false;

            logError("clearMemoryCache!!!");
            try {
                SuperPlayerSDKMgr.clearMemoryCache(0);
            } catch (Exception e) {
                logError("clearMemoryCache, exception");
            }
        }
    }

    /**
     * The Surface is detached from the player before it is released, so the decoder never holds a
     * released Surface. Zeroing the size makes getVideoSize fall back to the player. This method
     * takes no lock; reset, release and updateVideoFrame call it while holding one.
     */
    private void releaseOESTextureRenderer() {
        if (mOESTextureRenderer != null) {
            logInfo("releaseOESTextureRenderer");

            if (mTpPlayer != null) {
                mTpPlayer.setSurface(null);
            }
            mOESTextureRenderer.release();
            mOESTextureRenderer = null;
            mVideoWidth = 0;
            mVideoHeight = 0;
        }
    }

    /**
     * Unlike release, this keeps the player object, so a later setDataSourceURL and prepareAsync
     * can reuse it.
     */
    public void reset() {
        synchronized (this) {
            releaseOESTextureRenderer();
            if (mTpPlayer != null) {
                mTpPlayer.reset();
                logError("reset - " + mIdentifier);
            }
            isPrepared = false;
        }
    }

    public void seekTo(long timeMS) {
        synchronized (this) {
            if (mTpPlayer != null) {
                // The int cast keeps only the low 32 bits, so a timeMS above 2147483647 (about
                // 24.8 days) becomes negative.
                mTpPlayer.seekTo((int) timeMS);
                logInfo("seekTo " + timeMS + " - " + mIdentifier);
                // SEEK_START is sent as soon as the seek is issued, not on any player callback.
                nativeOnEventTrigger(mIdentifier, PLAYER_EVENT_SEEK_START);
            }
        }
    }

    public void setLoopback(boolean isLoopback) {
        synchronized (this) {
            if (mTpPlayer != null) {
                mTpPlayer.setLoopback(isLoopback);
                logInfo("setLoopback " + isLoopback + " - " + mIdentifier);
            }
        }
    }

    public void setPlaySpeedRatio(float playerRatio) {
        synchronized (this) {
            if (mTpPlayer != null) {
                mTpPlayer.setPlaySpeedRatio(playerRatio);
                logInfo("setPlaySpeedRatio " + playerRatio + " - " + mIdentifier);
            }
        }
    }

    /**
     * Returns STATUS_IDLE both when there is no player and when the player reports a state outside
     * 3 to 9.
     */
    public int getCurrentPlayerState() {
        synchronized (this) {
            if (mTpPlayer != null) {
                int currentState = fixPlayerStateForCpp(mTpPlayer.getCurrentPlayerState());
                return currentState;
            } else {
                logError("getCurrentPlayerState :: mTpPlayer is null - " + mIdentifier);
            }

            return STATUS_IDLE;
        }
    }

    /**
     * Both Exception and Error are caught, and either one gives 0, the same as having no player.
     */
    public long getCurrentPositionMs() {
        synchronized (this) {
            if (mTpPlayer != null) {
                try {
                    long currentPositionMs = mTpPlayer.getCurrentPositionMs();
                    return currentPositionMs;
                } catch (Exception e) {
                    logError("!!!getCurrentPositionMs :: Exception - " + e.getMessage());
                } catch (Error error) {
                    logError("!!!getCurrentPositionMs :: Error - " + error.getMessage());
                }
            } else {
                logInfo("getCurrentPositionMs :: mTpPlayer is null - " + mIdentifier);
            }

            return 0L;
        }
    }

    /**
     * This logs on every call, so frequent polling fills the log.
     */
    public long getDurationMs() {
        synchronized (this) {
            if (mTpPlayer != null) {
                long currentDurationMs = mTpPlayer.getDurationMs();
                logInfo("getDurationMs :: " + currentDurationMs + " - " + mIdentifier);
                return currentDurationMs;
            } else {
                logError("getDurationMs :: mTpPlayer is null - " + mIdentifier);
            }

            return 0L;
        }
    }

    /**
     * Returns 0 when no renderer exists. The read is unlocked and relies on the volatile field.
     */
    public int getExternalTextureId() {
        if (mOESTextureRenderer != null) {
            return mOESTextureRenderer.getExternalTextureId();
        }
        return 0;
    }

    /**
     * Returns null when there is no player, so callers must handle null as well as an empty array.
     */
    public TPTrackInfo[] getTrackInfo() {
        if (mTpPlayer != null) {
            return mTpPlayer.getTrackInfo();
        }

        return null;
    }

    /**
     * Plain result holder for getVideoFrameData. Fields that are not filled in keep Java defaults,
     * false and 0.
     */
    public static class VideoFrameData {
        public boolean isSucceed;
        public int width;
        public int height;
        public int frameRate;
        public int ptsMs;
    }

    /**
     * Width and height always come from getVideoSize. Frame rate and ptsMs are filled in only when
     * the player has media info. ptsMs is the current playback position cast to int.
     */
    public VideoFrameData getVideoFrameData() {
        VideoFrameData frameData = new VideoFrameData();

        int[] videoSize = getVideoSize();
        if (videoSize != null && videoSize.length == 2) {
            frameData.width = videoSize[0];
            frameData.height = videoSize[1];
        }

        if (mTpPlayer != null && mTpPlayer.getMediaInfo() != null) {
            frameData.frameRate = mTpPlayer.getMediaInfo().getVideoFps();
            frameData.ptsMs = (int)mTpPlayer.getCurrentPositionMs();
        } else {
            logError("getVideoFrameData MediaInfo is NULL!");
        }

        return frameData;
    }

    /**
     * Each dimension falls back to the player separately. For example, a cached 1280 by 0 gives
     * 1280 and the player's height. The result always has two elements, even with no player.
     */
    public int[] getVideoSize() {
        int w = mVideoWidth;
        int h = mVideoHeight;

        if (mTpPlayer != null) {
            if (w <= 0) {
                w = mTpPlayer.getVideoWidth();
            }

            if (h <= 0) {
                h = mTpPlayer.getVideoHeight();
            }
        }

        return new int[]{w, h};
    }

    /**
     * options must be non-null, because the log line reads its fields before any check. An empty
     * URL returns without changing any state. With reuse off, a different URL releases the old
     * player and renderer and creates a new player; the same URL keeps the player.
     */
    public void setDataSourceURL(String urlPath, SPPlayerNativeMediaOptions options) {
        logInfo("setDataSourceURL -" + urlPath + ", identifier= " + mIdentifier
                + ", vUserId= " + options.videoUserId
                + ", videoIsVip= " + options.videoIsVip
                + ", definition= " + options.convertDefinitionToString()
                + ", cacheFileId= " + options.cacheFileId
                + ", playType= " + options.playType
                + ", mediaFormat= " + options.mediaFormat);

        if (TextUtils.isEmpty(urlPath)) {
            return;
        }

        if (!sEnableObjReUse && (!urlPath.equals(mUrlPath)) && mTpPlayer != null) {
            logInfo("setDataSourceURL, releaseOld - " + mUrlPath);
            releaseOESTextureRenderer();
            mTpPlayer.release();
            isPrepared = false;
            mTpPlayer = null;
        }

        // This also replaces a player nulled just above. The constructor's player is already
        // present on the first call.
        if (mTpPlayer == null) {
            logInfo("createMediaPlayer---");
            mTpPlayer = SuperPlayerFactory.createMediaPlayer(UE4.getContext(), 0, null);
        }

        mUrlPath = urlPath;
        mMediaOptions = options;

        // Only a change from non-VIP to VIP sets the flag. For example, the sequence false then
        // true sets it; true then false, or a first call with true (sLastIsVip -1), does not.
        if (sLastIsVip == 0 && mMediaOptions.videoIsVip) {
            logError("setDataSourceURL - vip status changed!!!  " + sNeedDisableCache);
            sNeedDisableCache = true;
        }

        sLastIsVip = options.videoIsVip ? 1 : 0;
    }

    /**
     * Takes no lock; callbacks that fire afterwards use the new value.
     */
    public void setIdentifier(long identifier) {
        logError("setIdentifier -- " + identifier + ", old= " + mIdentifier + " - " + this);
        mIdentifier = identifier;
    }

    public void setPlayerId(String playerId) {
        logError("setPlayerId -- " + playerId + ", old= " + mPlayerId + " - " + this);
        mPlayerId = playerId;
    }

    /**
     * Enabling attaches the renderer's Surface only if a renderer with a live Surface exists.
     * Disabling always detaches. The recorded flag is kept even when no player exists.
     */
    public void setVideoEnabled(boolean enabled) {
        logInfo("setVideoEnabled:" + enabled);
        enabledVideoFrame = enabled;

        if (mTpPlayer != null) {
            if (enabled) {
                if (mOESTextureRenderer != null && mOESTextureRenderer.getSurface() != null) {
                    mTpPlayer.setSurface(mOESTextureRenderer.getSurface());
                }
            } else {
                mTpPlayer.setSurface(null);
            }
        }
    }

    public void start() {
        synchronized (this) {
            if (mTpPlayer != null) {
                mTpPlayer.start();
                logInfo("start - " + mIdentifier);
            }
        }
    }

    public void stop() {
        synchronized (this) {
            if (mTpPlayer != null) {
                mTpPlayer.stop();
                logInfo("stop - " + mIdentifier);
            }
        }
    }

    public void switchDefinitionForUrl(String videoPath, int videoDefinition) {
        synchronized (this) {
            if (mTpPlayer != null) {
                mTpPlayer.switchDefinitionForUrl(videoPath, videoDefinition);
            } else {
                logError("switchDefinitionForUrl :: mTpPlayer is null - " + mIdentifier);
            }
        }
    }

    /**
     * The int definition is converted by SPPlayerNativeMediaOptions before being passed on;
     * switchMode goes through unchanged.
     */
    public void switchDefinitionForVid(int videoDefinition, int switchMode) {
        logInfo("switchDefinitionForVid :: definition= " + videoDefinition + ", switchMode= " + switchMode);

        synchronized (this) {
            if (mTpPlayer != null) {
                mTpPlayer.switchDefinition(SPPlayerNativeMediaOptions.convertDefinition(videoDefinition), switchMode);
            } else {
                logError("switchDefinitionForVid :: mTpPlayer is null - " + mIdentifier);
            }
        }
    }

    /**
     * Takes no lock and does nothing without a player. The second argument is always 0.
     */
    public void selectOrDeselectTrack(int trackIndex, boolean isSelect) {
        if (mTpPlayer != null) {
            if (isSelect) {
                mTpPlayer.selectTrack(trackIndex, 0);
            } else {
                mTpPlayer.deselectTrack(trackIndex, 0);
            }

            logInfo("selectOrDeselectTrack trackIndex:" + trackIndex + ",isSelect:" + isSelect);
        }
    }

    /**
     * These static entry points only delegate to the SPPlayerNativeManager singleton and apply
     * process-wide.
     */
    public static void setMaxUseMemoryMB(int poolSizeMB) {
        SPPlayerNativeManager.INSTANCE.setMaxUseMemoryMB(poolSizeMB);
    }

    public static void setSuperPlayerLogImpl(String className) {
        SPPlayerNativeManager.INSTANCE.setPlayerLogImpl(className);
    }

    /**
     * appId is only logged; the SDK init takes just the application context.
     */
    public static void initSuperPlayerSdk(String appId) {
        SPPlayerNativeLogImpl playerNativeLog = new SPPlayerNativeLogImpl();
        playerNativeLog.i(TAG,"initSuperPlayerSdk --- BEGIN " + appId);
        SPPlayerNativeManager.INSTANCE.initTPPlayerSdk(UE4.getContext());
        playerNativeLog.i(TAG,"initSuperPlayerSdk --- FINISH");
    }

    /**
     * Sets the shared cache flag, so every later tencent-video prepare in any instance disables
     * the cache.
     */
    public static void notifyVideoPaySuccess() {
        SPPlayerNativeLogImpl playerNativeLog = new SPPlayerNativeLogImpl();
        playerNativeLog.e(TAG,"notifyVideoPaySuccess ---, curValue = " + sNeedDisableCache);

        sNeedDisableCache = true;
    }

    /**
     * Affects the next setDataSourceURL on every instance; existing players are not touched here.
     */
    public static void setPlayerObjReUse(boolean isOn) {
        SPPlayerNativeLogImpl playerNativeLog = new SPPlayerNativeLogImpl();
        playerNativeLog.i(TAG,"setPlayerObjReUse --- " + isOn);

        sEnableObjReUse = isOn;
    }

    private void logInfo(String line) {
        playerLogImpl.i(TAG, line);
    }

    private void logError(String line) {
        playerLogImpl.e(TAG, line);
    }

    /**
     * The first call creates the renderer from externalTexture. After that the argument is ignored
     * until the renderer is released by reset, release or a URL change. If creation fails, the
     * player is reset and false is returned. This must run on the GL thread that owns the texture.
     */
    public boolean updateVideoFrame(int externalTexture) {
        synchronized (this) {
            if (mOESTextureRenderer == null) {
                if (!createOESTextureRenderer(externalTexture)) {
                    logError("updateVideoFrame failed to alloc mOESTextureRenderer ");
                    reset();
                    return false;
                }
            }

            return mOESTextureRenderer.updateVideoFrame();
        }
    }

    /**
     * Takes no lock and works on one volatile snapshot of the cached frame. Returns true after
     * uploading the newest cached frame, even if that same frame was uploaded on an earlier call.
     * The target must already be a GL_TEXTURE_2D of at least dstWidth by dstHeight, and it is left
     * bound afterwards.
     */
    public boolean updateVideoFrameNormalTexture(int externalTexture) {
        CacheVideoFrame cacheFrame = mCacheVideoFrame;
        if (cacheFrame == null || cacheFrame.frame == null ||
                cacheFrame.frame.dstHeight == 0|| cacheFrame.frame.dstWidth == 0 ||
                cacheFrame.frame.data == null || cacheFrame.frame.data[0] == null) {
            return false;
        }

        // 清除之前的错误
        GLES20.glGetError();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, externalTexture);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR)
        {
            logError("updateVideoFrameNormalTexture OpenGL ES Error glBindTexture: " + error);
            return false;
        }

        // data[0] is read as tightly packed RGBA bytes, so it needs dstWidth times dstHeight times
        // 4 bytes. For example, 640 by 360 needs 921,600 bytes.
        ByteBuffer buffer = ByteBuffer.wrap(cacheFrame.frame.data[0]);

        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, cacheFrame.frame.dstWidth,
                cacheFrame.frame.dstHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR)
        {
            logError("updateVideoFrameNormalTexture OpenGL ES Error glTexImage2D: " + error);
            return false;
        }

        return true;
    }

    /**
     * These are implemented in the native library. They are called from the player's callback
     * threads and from seekTo and prepareAsync, always with mIdentifier first.
     */
    public native void nativeOnStateChanged(long identifier, int status, int what, int extra, int internelErrCode, String description);

    public native void nativeOnEventTrigger(long identifier, int eventType);

    /**
     * The arguments mirror the TPAudioFrameBuffer fields one to one, in the order the audio
     * listener passes them.
     */
    public native void nativeOnAudioFrameOutput(long identifier,
                                                byte[][] data,
                                                int[] size,
                                                int format,
                                                int sampleRate,
                                                long channelLayout,
                                                long ptsMs,
                                                int nbSamples,
                                                int channels);

    public native void nativeOnVideoFrameOutput(long identifier,
                                                byte[][] datas,
                                                int[] lineSizes,
                                                int format,
                                                int width,
                                                int height,
                                                int rotate,
                                                long ptsMs,
                                                int dstWidth,
                                                int dstHeight,
                                                int frameRate,
                                                int srcWidth,
                                                int srcHeight,
                                                int flags
    );
}
