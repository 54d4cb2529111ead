/*
 * Log severities, each carrying the int that AppLogger sends, from VERBOSE at 0 to ERROR at 4.
 */
package app.logging;

public enum LogLevel {
    VERBOSE(0),
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4);

    public final int value;

    private LogLevel(int i) {
        this.value = i;
    }
}
