/*
 * Stand-in for the game engine's native calls (the engine is not rebuilt): the recorded frames
 * that the engine queued for an offscreen render handle, taken one at a time.
 */
package com.evrivel.ue4;

public class NativeCalls {
    public static RecordFrameBuffer PeekRecordFrameBuffer(long renderOffscreenHandle) {
        return UE4.Recorder.peek(renderOffscreenHandle);
    }
}
