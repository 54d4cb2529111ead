package app.platform;

/** Log levels of the host's log, with the int the bridge's log call carries. */
public enum LogLevel {
    VERBOSE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4);

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }
}
