/*
 * Stand-in for the maker's video player SDK's player (not served; no decoder or renderer is rebuilt). It
 * plays on the main looper's clock: opening a local MP4 (a path or file:// URL) reads its duration and
 * picture size from the file's header boxes (mvhd, tkhd) and reports prepared; start, pause, seek, speed
 * and loop move the position as a player does, and the end of the media reports completion. A "vid" of
 * the video platform reports an error: there is no video server here. States use the SDK's numbers.
 */
package com.tencent.superplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPTrackInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

class StandInPlayer implements ISuperPlayer {
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 3;
    static final int STATE_PREPARED = 4;
    static final int STATE_PLAYING = 5;
    static final int STATE_PAUSED = 6;
    static final int STATE_COMPLETE = 7;
    static final int STATE_STOPPED = 8;
    static final int STATE_ERROR = 9;
    /** onInfo: the first audio decoder started (sent once a start begins playing). */
    static final int INFO_FIRST_AUDIO_DECODER_START = 102;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onEnd;
    private OnVideoPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekListener;
    private OnVideoSizeChangedListener sizeListener;
    private int state = STATE_IDLE;
    private long durationMs;
    private int width;
    private int height;
    private long positionMs;
    private long playingSince;
    private float speed = 1f;
    private boolean loopback;
    private SuperPlayerMediaInfo mediaInfo;
    private final List<TPTrackInfo> tracks = new ArrayList<>();

    private void log(String msg) {
        SuperPlayerSDKMgr.log("player " + hashCode() + ": " + msg);
    }

    @Override public void setOnVideoPreparedListener(OnVideoPreparedListener l) { preparedListener = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekListener = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { sizeListener = l; }
    // no decoder: no audio or video frames come out
    @Override public void setOnAudioFrameOutputListener(OnAudioFrameOutputListener l) {}
    @Override public void setOnVideoFrameOutputListener(OnVideoFrameOutputListener l) {}
    // no video server: no net or definition info comes
    @Override public void setOnTVideoNetInfoUpdateListener(OnTVideoNetInfoListener l) {}
    @Override public void setOnDefinitionInfoListener(OnDefinitionInfoListener l) {}

    /**
     * The options are only logged and change nothing; in the SDK this list configures the player.
     */
    @Override
    public void setPlayerOptionalParamList(List<TPOptionalParam> params) {
        log("optional params " + params);
    }

    @Override
    public void openMediaPlayer(Context context, final SuperPlayerVideoInfo info, final long startPositionMs, SuperPlayerOption option) {
        log("open " + info);
        state = STATE_PREPARING;
        handler.post(() -> {
            if (info.vid != null) {
                fail(0, 1, 1401, "no video server for vid " + info.vid);
                return;
            }
            try {
                file = new File(info.url.startsWith("file://") ? info.url.substring(7) : info.url);
                readMp4(file);
            } catch (IOException e) {
                fail(0, 2, 1101, "can't read " + info.url + ": " + e.getMessage());
                return;
            }
            positionMs = Math.min(Math.max(startPositionMs, 0), durationMs);
            state = STATE_PREPARED;
            if (sizeListener != null && width > 0) {
                sizeListener.onVideoSizeChanged(this, width, height);
            }
            if (preparedListener != null) {
                preparedListener.onVideoPrepared(this);
            }
        });
    }

    private void fail(int module, int type, int code, String msg) {
        state = STATE_ERROR;
        log("error " + msg);
        if (errorListener != null) {
            errorListener.onError(this, module, type, code, msg);
        }
    }

    /** Reads the movie's duration (mvhd) and the first picture track's size (tkhd) from the MP4 boxes. */
    private void readMp4(File file) throws IOException {
        durationMs = -1;
        width = height = 0;
        tracks.clear();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            readBoxes(in, 0, in.length());
        }
        if (durationMs < 0) {
            throw new IOException("no movie header");
        }
        mediaInfo = new SuperPlayerMediaInfo();
    }

    private void readBoxes(RandomAccessFile in, long from, long to) throws IOException {
        long at = from;
        while (at + 8 <= to) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) {
                throw new IOException("bad box " + type);
            }
            long body = at + header;
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(in, body, at + size);
            } else if (type.equals("mvhd")) {
                in.seek(body);
                boolean v1 = in.readByte() == 1;
                in.skipBytes(3 + (v1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                durationMs = timescale > 0 ? duration * 1000 / timescale : 0;
            } else if (type.equals("tkhd")) {
                in.seek(body);
                boolean v1 = in.readByte() == 1;
                in.skipBytes(3 + (v1 ? 84 : 72));
                int w = in.readInt() >>> 16, h = in.readInt() >>> 16;
                TPTrackInfo track = new TPTrackInfo();
                track.name = (w > 0 ? "video " + w + "x" + h : "audio") + " track " + tracks.size();
                track.isSelected = true;
                tracks.add(track);
                if (w > 0 && width == 0) {
                    width = w;
                    height = h;
                }
            }
            at += size;
        }
    }

    private long position() {
        return state == STATE_PLAYING
                ? Math.min(durationMs, positionMs + (long) ((SystemClock.uptimeMillis() - playingSince) * speed)) : positionMs;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(completion);
        if (state == STATE_PLAYING) {
            handler.postDelayed(completion, (long) Math.ceil((durationMs - positionMs) / speed));
        }
    }

    private void onEnd() {
        if (loopback) {
            positionMs = 0;
            playingSince = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        positionMs = durationMs;
        state = STATE_COMPLETE;
        log("complete");
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETE) {
            log("start ignored in state " + state);
            return;
        }
        if (state == STATE_COMPLETE) {
            positionMs = 0;
        }
        state = STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        log("start at " + positionMs);
        scheduleEnd();
        if (infoListener != null) {
            infoListener.onInfo(this, INFO_FIRST_AUDIO_DECODER_START, 0, 0, null);
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            positionMs = position();
            state = STATE_PAUSED;
            handler.removeCallbacks(completion);
            log("pause at " + positionMs);
        }
    }

    @Override
    public void seekTo(int ms) {
        if (state < STATE_PREPARED || state > STATE_COMPLETE) {
            return;
        }
        positionMs = Math.min(Math.max(ms, 0), durationMs);
        playingSince = SystemClock.uptimeMillis();
        log("seek to " + positionMs);
        scheduleEnd();
        handler.post(() -> {
            if (seekListener != null) {
                seekListener.onSeekComplete(this);
            }
        });
    }

    @Override
    public void stop() {
        positionMs = position();
        handler.removeCallbacks(completion);
        state = STATE_STOPPED;
        log("stop");
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        positionMs = durationMs = 0;
        log("reset");
    }

    @Override
    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        seekListener = null;
        sizeListener = null;
        log("release");
    }

    @Override
    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        positionMs = position();
        playingSince = SystemClock.uptimeMillis();
        speed = ratio;
        scheduleEnd();
    }

    /**
     * The surface is only kept for getVideoView and nothing is drawn on it, while the SDK's player
     * renders the pictures to the surface it is given.
     */
    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        log("surface " + (surface == null ? "none" : "set"));
    }

    /**
     * Only logged: the picture stays as it is, where the SDK switches the stream to the named
     * definition.
     */
    @Override
    public void switchDefinition(String definition, int switchMode) {
        log("switchDefinition " + definition + " mode " + switchMode);
    }

    @Override
    public void switchDefinitionForUrl(String url, int definition) {
        log("switchDefinitionForUrl " + url + " " + definition);
    }

    /**
     * Selecting or deselecting only flips the flag in the track list; playback is unchanged,
     * unlike the SDK, which switches to the chosen track.
     */
    @Override
    public void selectTrack(int index, long opaque) {
        if (index >= 0 && index < tracks.size()) {
            tracks.get(index).isSelected = true;
        }
    }

    @Override
    public void deselectTrack(int index, long opaque) {
        if (index >= 0 && index < tracks.size()) {
            tracks.get(index).isSelected = false;
        }
    }

    @Override public int getCurrentPlayerState() { return state; }
    @Override public long getCurrentPositionMs() { return position(); }
    @Override public long getDurationMs() { return durationMs; }
    @Override public int getVideoWidth() { return width; }
    @Override public int getVideoHeight() { return height; }
    @Override public TPTrackInfo[] getTrackInfo() { return tracks.toArray(new TPTrackInfo[0]); }
    @Override public SuperPlayerMediaInfo getMediaInfo() { return mediaInfo; }

    // the members the seamless hand-off forwards. A local file is buffered whole once it is read.
    private final String token = "player-" + Integer.toHexString(System.identityHashCode(this));
    private final java.util.Map<String, String> reportData = new java.util.HashMap<>();
    private File file;
    private Surface surface;
    private boolean outputMute;
    private long loopStartMs;
    private long loopEndMs = -1;
    private String reportContentId;
    private int xyAxis;

    @Override public com.tencent.superplayer.view.ISPlayerVideoView getVideoView() { return () -> surface; }
    @Override public String getToken() { return token; }
    @Override public void addExtReportData(String key, String value) { reportData.put(key, value); }
    @Override public void addExtReportData(java.util.Map<String, String> data) { reportData.putAll(data); }
    @Override public int getBufferPercent() { return state >= STATE_PREPARED && state <= STATE_COMPLETE ? 100 : 0; }
    @Override public long getFileSizeBytes() { return file == null ? 0 : file.length(); }
    /**
     * Always 0, whatever the file holds; the SDK reports the rotation stored with the video.
     */
    @Override public int getVideoRotation() { return 0; }
    @Override public boolean isBuffering() { return state == STATE_PREPARING; }
    @Override public boolean isLoopBack() { return loopback; }
    @Override public boolean isOutputMute() { return outputMute; }
    @Override public boolean isPausing() { return state == STATE_PAUSED; }
    @Override public boolean isPlaying() { return state == STATE_PLAYING; }
    @Override public void onPrePlayViewShow() { log("pre-play view shown"); }
    /**
     * Only logged: nothing is fetched for a local file, where the SDK stops and resumes
     * downloading the media.
     */
    @Override public void pauseDownload() { log("download paused"); }
    @Override public void resumeDownload() { log("download resumed"); }
    /**
     * The mode is ignored and every seek lands exactly on the asked position; in the SDK the mode
     * can choose, for example, a seek to a key frame.
     */
    @Override public void seekTo(int ms, int mode) { seekTo(ms); }
    @Override public void selectProgram(int index, long id) { log("program " + index + " " + id); }
    @Override public void setPlayerActive() { log("active"); }
    @Override public void setReportContentId(String contentId) { reportContentId = contentId; }
    @Override public void setXYaxis(int type) { xyAxis = type; }

    @Override
    public String getStreamDumpInfo() {
        return "token=" + token + " state=" + state + " position=" + position() + "/" + durationMs + " size=" + width + "x"
                + height + " mute=" + outputMute + " loop=" + loopback + (loopEndMs >= 0 ? " " + loopStartMs + "-" + loopEndMs : "")
                + " content=" + reportContentId + " axis=" + xyAxis + " report=" + reportData;
    }

    /**
     * The strategy is only logged; the SDK uses these buffer and preload limits to steer its
     * downloading.
     */
    @Override
    public void setBusinessDownloadStrategy(int minBufferMs, int maxBufferMs, int minPreloadMs, int maxPreloadMs) {
        log("download strategy " + minBufferMs + "/" + maxBufferMs + "/" + minPreloadMs + "/" + maxPreloadMs);
    }

    /**
     * The range is kept only for getStreamDumpInfo: onEnd still loops over the whole media from 0,
     * where the SDK loops between the given start and end.
     */
    @Override
    public void setLoopback(boolean loopback, long startPositionMs, long endPositionMs) {
        setLoopback(loopback);
        loopStartMs = startPositionMs;
        loopEndMs = endPositionMs;
    }

    /**
     * The mode is dropped here, so this behaves as the three-argument form.
     */
    @Override
    public void setLoopback(boolean loopback, long startPositionMs, long endPositionMs, int mode) {
        setLoopback(loopback, startPositionMs, endPositionMs);
    }

    @Override
    public void setOutputMute(boolean mute) {
        outputMute = mute;
        log("mute " + mute);
    }

    // the player draws to the surface of the view it is given
    @Override
    public void updatePlayerVideoView(com.tencent.superplayer.view.ISPlayerVideoView view) {
        if (view != null) {
            setSurface(view.getSurface());
        }
    }
}
