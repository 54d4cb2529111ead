/*
 * Stand-in for the game engine's native entry points (the engine is not rebuilt): a portrait
 * recording asked for directly, which the engine's recorder carries out.
 */
package com.evrivel.ue4;

public class GameActivityNative {
    public static void RecordAvatarPortrait(int portraitId, int frameRate, int frameCount, int width, int height) {
        UE4.record("RecordAvatarPortrait(" + portraitId + ", " + frameRate + ", " + frameCount + ", " + width + ", " + height + ")");
        UE4.Recorder.start(portraitId, frameCount, width, height);
    }
}
