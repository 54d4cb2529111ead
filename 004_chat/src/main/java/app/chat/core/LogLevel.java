package app.chat.core;

/** Log levels of the chat pages' log (the host's levels, see app.platform.LogLevel). */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
