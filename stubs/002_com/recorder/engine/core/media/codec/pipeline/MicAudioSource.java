/*
 * Stand-in for the screen-recording SDK's microphone source (the encoder engine is not rebuilt): ready
 * when the app holds RECORD_AUDIO.
 */
package recorder.engine.core.media.codec.pipeline;

import android.Manifest;
import android.content.pm.PackageManager;

import app.util.MainThread;

public class MicAudioSource implements AudioSource {
    @Override
    public boolean isReady() {
        return MainThread.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void close() {
        System.out.println("recorder: microphone closed");
    }

    @Override
    public void release() {
        System.out.println("recorder: microphone released");
    }
}
