/*
 * Reads a local video's width, height, rotation, duration, frame rate and frame count, and returns
 * them either as a string map or as a JSON string under the same six keys. Both public methods
 * check the path and then query MediaMetadataRetriever. When the retriever reports no capture
 * frame rate, they fall back to MediaExtractor: first they read the video track's rate as an int,
 * then as a float, and last they derive it from frame count and duration. releaseRetriever frees
 * the retriever in each finally block, and any exception is printed and gives an empty result.
 */
package com.tencent.letsgo.platform.tools;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class PlatformVideoUtils {
    private static final String TAG = "PlatformVideoUtils";

    /**
     * Returns the frame rate of the first video track, or -1 when there is no readable video track
     * or the track lacks KEY_FRAME_RATE. MediaFormat's typed getters throw ClassCastException when
     * the stored value has the other type, so the wrong isRawRate choice lands in the catch and
     * returns -1. That is why callers try false first and then true.
     */
    private static float getFrameRateByMediaExtractor(String videoPath, boolean isRawRate) {
        Log.i(TAG, "getFrameRateByMediaExtractor asFloat = " + isRawRate);
        float result = -1;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);

            int trackCount = mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first video track is inspected
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        if (isRawRate) {
                            result = format.getFloat(MediaFormat.KEY_FRAME_RATE);
                        } else {
                            result = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        }
                    }
                    // The finally block still releases the extractor on this early return.
                    return result;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        return result;
    }

    // 根据视频路径获取视频的信息 Width Height Rotation Duration Fps FrameCount
    public static HashMap<String, String> getVideoInfoByPath(String videoPath) {
        // The map stays empty for an empty path, a missing file or any exception, since every put
        // comes after all extraction and parsing.
        HashMap<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "getVideoInfoByPath path is empty!");
            return result;
        }
        Boolean isExist = (new File(videoPath)).exists();
        if (!isExist) {
            Log.e(TAG, "getVideoInfoByPath path file not exist");
            return result;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String fps = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            String frameCount = "";
            // Frame count is only queried above Android P (API 28), that is on API 29 and later;
            // on older systems FrameCount stays empty and the last frame-rate fallback cannot run.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                frameCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            }
            // A result of zero or less means that step found no rate. Example of the last step: a
            // duration of 10000 ms and 300 frames give 10000 / 300 ≈ 33.3 ms per frame, and 1000 /
            // 33.3 ≈ 30.0 fps. If every step fails, Fps holds the failing value as text, such as
            // "-1.0".
            if (TextUtils.isEmpty(fps)) {
                float taskResult = getFrameRateByMediaExtractor(videoPath, false);
                if (taskResult <= 0) {
                    taskResult = getFrameRateByMediaExtractor(videoPath, true);
                }
                if (taskResult <= 0 && !TextUtils.isEmpty(frameCount) && !TextUtils.isEmpty(duration)) {
                    Log.i(TAG, "getFrameRateByFrameCount");
                    float frameCountNum = Long.parseLong(frameCount);
                    float durationNum = Float.parseFloat(duration);
                    taskResult = 1000 / (durationNum / frameCountNum);
                }
                fps = String.valueOf(taskResult);
            }
            // extractMetadata returns null for a key the file lacks, and such nulls are stored as
            // map values.
            result.put("Width", width);
            result.put("Height", height);
            result.put("Rotation", rotation);
            result.put("Duration", duration);
            result.put("Fps", fps);
            result.put("FrameCount", frameCount);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }
        return result;
    }

    // 根据视频路径获取视频的信息 Width Height Rotation Duration Fps FrameCount
    public static String getVideoInfoStrByPath(String videoPath) {
        // Uses the same lookup and fallbacks as getVideoInfoByPath but serialises the values as a
        // JSON object; returns an empty string on an empty path, a missing file or any exception.
        String result = "";
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "getVideoInfoByPath path is empty!");
            return result;
        }
        Boolean isExist = (new File(videoPath)).exists();
        if (!isExist) {
            Log.e(TAG, "getVideoInfoByPath path file not exist");
            return result;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String fps = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            String frameCount = "";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                frameCount =  retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            } 
            if (TextUtils.isEmpty(fps)) {
                float taskResult = getFrameRateByMediaExtractor(videoPath, false);
                if (taskResult <= 0) {
                    taskResult = getFrameRateByMediaExtractor(videoPath, true);
                }
                if (taskResult <= 0 && !TextUtils.isEmpty(frameCount) && !TextUtils.isEmpty(duration)) {
                    Log.i(TAG, "getFrameRateByFrameCount");
                    float frameCountNum = Long.parseLong(frameCount);
                    float durationNum = Float.parseFloat(duration);
                    taskResult = 1000 / (durationNum / frameCountNum);
                }
                fps = String.valueOf(taskResult);
            }
            // JSONObject.put with a null value removes the key, so metadata the file lacks is
            // absent from the JSON instead of appearing as null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Width", width);
            jsonObject.put("Height", height);
            jsonObject.put("Rotation", rotation);
            jsonObject.put("Duration", duration);
            jsonObject.put("Fps", fps);
            jsonObject.put("FrameCount", frameCount);
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }
        return result;
    }

    /**
     * The retriever is closed on Android Q and later and released on older systems; exceptions are
     * printed and swallowed so the callers' finally blocks do not throw.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                retriever.close();
            } else {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
