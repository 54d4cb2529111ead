/*
 * Stand-in for the game engine's Java bridge (the engine is not rebuilt): the listener through
 * which the engine reports its frame recording.
 */
package com.evrivel.ue4;

public class GameActivityThunk {
    public interface RecordFrameListener {
        void onRecordStart(int id, int errCode, String extraData);

        void onRecordEnd(int id, int errCode, String extraData);

        void onFrameTick(long renderOffscreenHandle, int taskId);
    }
}
