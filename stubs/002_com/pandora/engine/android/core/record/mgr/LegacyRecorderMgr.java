/*
 * Stand-in for the screen-recording SDK's engine (an encoder over the device's codecs; not rebuilt): it
 * prints each call as "recorder: ...". Preparing a recording reports it started (1/1002), stopping a
 * running one reports the video (2/1000 with {"type","dest"}); each event goes to the listener and, by its
 * code, to the "RecordStatus" status events that the record panel follows. No video is written.
 */
package pandora.engine.android.core.record.mgr;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.rallaria.pandora.nsr.IRecorderProtocol;
import com.rallaria.pandora.srp.OnRecordListener;
import com.rallaria.pandora.srp.sdk.VideoCutAudioInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.EventCenter;
import pandora.engine.android.core.util.PathConfig;
import recorder.support.common.core.VideoInfoBuilder;

/**
 * Only prints calls and fakes the recorder's events, unlike the SDK's recorder, which encodes and
 * saves video. prepareRecordEnv dispatches 1/1002 at once, and stopRecord dispatches 2/1000 with
 * JSON naming a path under PathConfig folder 1, but no file is written there. The pause, resume,
 * merge and generate calls only print.
 */
public class LegacyRecorderMgr implements IRecorderProtocol {
    protected final Activity activity;
    protected OnRecordListener listener;
    protected int recordingType = -1;
    protected int captureSource;

    public LegacyRecorderMgr(Activity activity) {
        this.activity = activity;
        print(getClass().getSimpleName() + " created");
    }

    protected static void print(String line) {
        System.out.println("recorder: " + line);
    }

    @Override
    public void setRecordListener(OnRecordListener listener) {
        print("setRecordListener");
        this.listener = listener;
    }

    @Override
    public void dispatchResult(int eventID, int errorCode, String extraInfo) {
        print("event " + eventID + "/" + errorCode + " " + extraInfo);
        if (listener != null) {
            listener.onRecordEvent(eventID, errorCode, extraInfo);
        }
        EventCenter.post("RecordStatus", errorCode);
    }

    @Override
    public void prepareRecordEnv(int type) {
        print("prepareRecordEnv " + type);
        recordingType = type;
        dispatchResult(1, 1002, "started");
    }

    @Override
    public void stopRecord(int reasonCode) {
        print("stopRecord " + reasonCode);
        // A stop with no prepared recording (type still -1) returns without any event. Because the
        // type is reset before the dispatch, a second stop is silent as well.
        if (recordingType < 0) {
            return;
        }
        try {
            String dest = PathConfig.getFolderPath(1, true) + "/record_" + System.currentTimeMillis() + ".mp4";
            String json = new JSONObject().put("type", recordingType).put("dest", dest).toString();
            recordingType = -1;
            dispatchResult(2, 1000, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void pauseRecord() {
        print("pauseRecord");
    }

    @Override
    public void resumeRecord() {
        print("resumeRecord");
    }

    @Override
    public void stopServiceIfNeed() {
        print("stopServiceIfNeed");
    }

    @Override
    public void onPostRender() {
        print("onPostRender");
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        print("handleActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void videoMergeInner(int eventID, String urlArray, String headerPath, String tailPath) {
        print("videoMergeInner " + eventID + " " + urlArray);
    }

    @Override
    public void videoMergeImage(int eventID, String urlArray, String imgTail, boolean merge2Beginning) {
        print("videoMergeImage " + eventID + " " + urlArray);
    }

    @Override
    public void generateMomentVideo(int eventID, String params) {
        print("generateMomentVideo " + eventID + " " + params);
    }

    @Override
    public void generatePandoraJson(int eventID, String videoPathJson, boolean withCover) {
        print("generatePandoraJson " + eventID + " " + videoPathJson + " " + withCover);
    }

    @Override
    public void generateVideoInfoJson(int eventID, String videoPathJson, boolean needRawPath) {
        print("generateVideoInfoJson " + eventID + " " + videoPathJson + " " + needRawPath);
    }

    @Override
    public VideoInfoBuilder createOneVideoInfo(VideoCutAudioInfo info) {
        print("createOneVideoInfo " + info.path);
        VideoInfoBuilder builder = new VideoInfoBuilder();
        builder.path = info.path;
        return builder;
    }

    @Override
    public void scanSavedMediaFile(int eventID, String srcPath, String albumName,
                                   MediaScannerConnection.OnScanCompletedListener listener, boolean isImage) {
        print("scanSavedMediaFile " + eventID + " " + srcPath + " " + albumName);
        MediaScannerConnection.scanFile(activity, new String[]{srcPath}, null, listener);
    }

    @Override
    public void setShareRenderContext() {
        print("setShareRenderContext");
    }

    @Override
    public void setCaptureTexture(long textureID, int width, int height) {
        print("setCaptureTexture " + textureID + " " + width + "x" + height);
    }

    @Override
    public void setCaptureSource(int captureSource) {
        print("setCaptureSource " + captureSource);
        this.captureSource = captureSource;
    }

    @Override
    public int getCaptureSource() {
        return captureSource;
    }

    @Override
    public void setMinAvailableSpaceMB(int minAvailableSpace) {
        print("setMinAvailableSpaceMB " + minAvailableSpace);
    }
}
