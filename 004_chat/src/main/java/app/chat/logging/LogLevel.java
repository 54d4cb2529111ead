package app.chat.logging;

/** Log levels of the chat views' log (the host's levels, see app.platform.LogLevel). */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
