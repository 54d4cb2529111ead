/*
 * Stand-in for the game engine's frame buffer (the engine is not rebuilt): the RGBA pixels of a
 * recorded frame of a portrait, as the engine hands them to the app through JNI.
 */
package com.evrivel.ue4;

public class RecordFrameBuffer {
    private final int portraitId;
    private final int width;
    private final int height;
    private final byte[] pixels;

    public RecordFrameBuffer(int width, int height, byte[] pixels) {
        this(0, width, height, pixels);
    }

    public RecordFrameBuffer(int portraitId, int width, int height, byte[] pixels) {
        this.portraitId = portraitId;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public int getPortraitId() {
        return portraitId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getPixels() {
        return pixels;
    }
}
