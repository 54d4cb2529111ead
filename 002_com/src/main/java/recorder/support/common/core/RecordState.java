package recorder.support.common.core;

/** The recording state: 100 idle (or failed to start), 102 recording, 103 stopped. */
public final class RecordState {
    public static volatile int state = 100;

    private RecordState() {}

    /** A recording can start unless one is running. */
    public static boolean canStart() {
        return state != 102;
    }

    public static void reset() {
        state = 100;
    }
}
