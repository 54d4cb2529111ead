/*
 * Stand-in for the game engine's Java bridge (the engine is not rebuilt): the listeners through
 * which the engine reports its frame recording, sends its avatar requests and tells of its start.
 */
package com.evrivel.ue4;

public class GameActivityThunk {
    private static final GameActivityThunk instance = new GameActivityThunk();

    RecordFrameListener recordFrameListener;
    CMShowSendListener cmShowSendListener;

    public interface RecordFrameListener {
        void onFrameTick(long renderOffscreenHandle, int frameIndex);

        void onRecordStart(int portraitId, int errorCode, String errorMsg);

        void onRecordEnd(int portraitId, int errorCode, String errorMsg);
    }

    public interface CMShowSendListener {
        boolean onCMShowSend(String messageName, byte[] requestBytes);
    }

    public interface CMShowEngineInitFinishListener {
        void onEngineInitFinish(boolean success);
    }

    public interface CMShowEngineFirstFrameListener {
        void onFirstFrame();
    }

    public static GameActivityThunk Get() {
        return instance;
    }

    public void setRecordFrameListener(RecordFrameListener listener) {
        UE4.record("setRecordFrameListener");
        recordFrameListener = listener;
    }

    public void setCMShowSendListener(CMShowSendListener listener) {
        UE4.record("setCMShowSendListener");
        cmShowSendListener = listener;
    }
}
