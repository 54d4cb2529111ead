/*
 * Stand-in for the screen-recording SDK's audio source type (the encoder engine is not rebuilt).
 */
package recorder.engine.core.media.codec.pipeline;

public interface AudioSource {
    boolean isReady();

    void close();

    void release();
}
