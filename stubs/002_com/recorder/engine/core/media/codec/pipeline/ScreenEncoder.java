/*
 * Stand-in for the screen-recording SDK's screen encoder (the encoder engine is not rebuilt): prints
 * its setup and start.
 */
package recorder.engine.core.media.codec.pipeline;

import android.media.projection.MediaProjection;

public class ScreenEncoder {
    public ScreenEncoder(Recorder recorder, Object writerListener, MediaProjection projection,
                         int width, int height, int densityDpi, int bitrate) {
        System.out.println("recorder: ScreenEncoder " + width + "x" + height + " dpi " + densityDpi + " " + bitrate + " bps");
    }

    public void start(String threadName) {
        System.out.println("recorder: start " + threadName);
    }
}
