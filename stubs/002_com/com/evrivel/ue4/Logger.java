/*
 * Stand-in for the game engine's Java logger (the engine is not rebuilt): each line goes to
 * android.util.Log under the logger's tag, prefixed with the logger's name.
 */
package com.evrivel.ue4;

import android.util.Log;

public class Logger {
    private final String tag;
    private final String name;

    public Logger(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public void verbose(String message) {
        Log.v(tag, name + ": " + message);
    }

    public void debug(String message) {
        Log.d(tag, name + ": " + message);
    }

    public void warn(String message) {
        Log.w(tag, name + ": " + message);
    }

    public void error(String message) {
        Log.e(tag, name + ": " + message);
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, name + ": " + message, throwable);
    }
}
