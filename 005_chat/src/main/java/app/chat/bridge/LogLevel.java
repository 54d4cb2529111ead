package app.chat.bridge;

public enum LogLevel {
    INFO(2);

    /**
     * Number sent to the host with each log line (INFO is 2, as in the host's scale from VERBOSE 0 to ERROR 4).
     */
    public final int value;

    private LogLevel(int i) {
        this.value = i;
    }
}
