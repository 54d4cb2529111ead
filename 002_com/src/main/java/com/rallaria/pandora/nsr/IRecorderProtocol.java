/*
 * Declares the recorder engine's operations. These include a listener and dispatchResult for
 * events shaped as (eventID, errorCode, extraInfo), and the record lifecycle from prepareRecordEnv
 * through pause, resume and stopRecord. They also cover activity-result handling, merge and
 * video-info tasks keyed by an event id, saved-media scanning, and capture setup: the shared
 * render context, the capture texture and source, and the minimum free space in MB.
 * RecordControllerActivity calls prepareRecordEnv and stopRecord on it.
 */
package com.rallaria.pandora.nsr;

import android.content.Intent;
import android.media.MediaScannerConnection;

import com.rallaria.pandora.srp.OnRecordListener;
import com.rallaria.pandora.srp.sdk.VideoCutAudioInfo;

import recorder.support.common.core.VideoInfoBuilder;

/** The recording engine as the SDK facade and the record panel drive it. */
public interface IRecorderProtocol {
    void setRecordListener(OnRecordListener listener);

    void dispatchResult(int eventID, int errorCode, String extraInfo);

    void prepareRecordEnv(int type);

    /**
     * RecordControllerActivity passes 14 here for its stop action.
     */
    void stopRecord(int reasonCode);

    void pauseRecord();

    void resumeRecord();

    void stopServiceIfNeed();

    void onPostRender();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void videoMergeInner(int eventID, String urlArray, String headerPath, String tailPath);

    void videoMergeImage(int eventID, String urlArray, String imgTail, boolean merge2Beginning);

    void generateMomentVideo(int eventID, String params);

    void generatePandoraJson(int eventID, String videoPathJson, boolean withCover);

    void generateVideoInfoJson(int eventID, String videoPathJson, boolean needRawPath);

    VideoInfoBuilder createOneVideoInfo(VideoCutAudioInfo info);

    void scanSavedMediaFile(int eventID, String srcPath, String albumName,
                            MediaScannerConnection.OnScanCompletedListener listener, boolean isImage);

    void setShareRenderContext();

    void setCaptureTexture(long textureID, int width, int height);

    void setCaptureSource(int captureSource);

    int getCaptureSource();

    void setMinAvailableSpaceMB(int minAvailableSpace);
}
