package app.chat.logging;

import app.platform.NativeBridge;

/** The chat views' log: the host's log (NativeBridge). */
public final class LogPrinter {
    public static final LogPrinter INSTANCE = new LogPrinter();

    private LogPrinter() {}

    public void log(String tag, LogLevel level, String content) {
        NativeBridge.INSTANCE.log(tag, app.platform.LogLevel.valueOf(level.name()), content);
    }
}
