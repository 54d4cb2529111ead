/*
 * Stand-in for the screen-recording SDK's audio encoder (the encoder engine is not rebuilt): prints its
 * setup and start.
 */
package recorder.engine.core.media.codec.pipeline;

public class AudioEncoder {
    public AudioEncoder(Recorder recorder, Object writerListener, AudioSource source) {
        System.out.println("recorder: AudioEncoder " + source.getClass().getSimpleName());
    }

    public void start(String threadName) {
        System.out.println("recorder: start " + threadName);
    }
}
