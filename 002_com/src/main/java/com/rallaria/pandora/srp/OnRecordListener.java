package com.rallaria.pandora.srp;

/** Receives the recorder's events: (eventID, errorCode, extraInfo). An error is reported as an event. */
public interface OnRecordListener {
    void onRecordEvent(int eventID, int errorCode, String extraInfo);

    default void onError(int eventID, int errorCode, String extraInfo) {
        onRecordEvent(eventID, errorCode, extraInfo);
    }
}
