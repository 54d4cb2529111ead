package lottery.common;

/** Log levels as the host's "log" call numbers them. */
public enum LogLevel {
    DEBUG(1),
    INFO(2),
    ERROR(4);

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }
}
