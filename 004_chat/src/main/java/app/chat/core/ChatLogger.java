/*
 * Forwards the chat pages' log calls, clock reads and bridge access to the single NativeBridge.
 */
package app.chat.core;

import app.platform.NativeBridge;

/** The chat pages' log, clock and bridge: those of NativeBridge. */
public final class ChatLogger {
    public static final ChatLogger instance = new ChatLogger();

    private ChatLogger() {}

    public void log(String tag, LogLevel level, String content) {
        // Levels are mapped by name, so each chat LogLevel needs a same-named constant in
        // app.platform.LogLevel, or valueOf throws.
        NativeBridge.INSTANCE.log(tag, app.platform.LogLevel.valueOf(level.name()), content);
    }

    public long currentTimeMillis() {
        return NativeBridge.INSTANCE.currentTimeMillis();
    }

    public NativeBridge getBridge() {
        return NativeBridge.INSTANCE;
    }
}
