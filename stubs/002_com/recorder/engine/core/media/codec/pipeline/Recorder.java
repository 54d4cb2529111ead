/*
 * Stand-in for the screen-recording SDK's muxing recorder (the encoder engine is not rebuilt): prints
 * each step as "recorder: ..."; no file is written.
 */
package recorder.engine.core.media.codec.pipeline;

import java.io.IOException;

public class Recorder {
    private final String path;

    public Recorder(String path, Object config) throws IOException {
        if (path == null) {
            throw new IOException("no output path");
        }
        this.path = path;
        System.out.println("recorder: Recorder " + path);
    }

    public void start() {
        System.out.println("recorder: start " + path);
    }

    public void prepare() {
        System.out.println("recorder: prepare");
    }

    public void pause() {
        System.out.println("recorder: pause");
    }

    public void resume() {
        System.out.println("recorder: resume");
    }

    public void release() {
        System.out.println("recorder: release " + path);
    }
}
