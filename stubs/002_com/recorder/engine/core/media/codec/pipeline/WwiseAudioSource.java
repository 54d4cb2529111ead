/*
 * Stand-in for the screen-recording SDK's Wwise (game audio engine) source (not rebuilt): the game's
 * audio engine is not here, so it is never ready.
 */
package recorder.engine.core.media.codec.pipeline;

public class WwiseAudioSource implements AudioSource {
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void close() {
        System.out.println("recorder: wwise source closed");
    }

    @Override
    public void release() {
        System.out.println("recorder: wwise source released");
    }
}
