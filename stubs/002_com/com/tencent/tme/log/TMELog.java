package com.tencent.tme.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's log library (not served): writes each line to android.util.Log and, once the file
 * appender is on, appends it to the file {@code tmesLive} in the given folder (the file the log upload zips).
 */
public final class TMELog {
    private static final String DEFAULT_TAG = "TMELog";
    private static volatile boolean debug;
    private static volatile File logFile;

    private TMELog() {
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableFileAppender(boolean enable, String logDir) {
        if (!enable || logDir == null) {
            logFile = null;
            return;
        }
        File dir = new File(logDir);
        dir.mkdirs();
        logFile = new File(dir, "tmesLive");
    }

    public static void setThreadWriteOff(boolean off) {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            write('D', tag, msg);
        }
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        write('I', tag, msg);
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        write('W', tag, msg);
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        write('E', tag, msg);
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, msg + "\n" + Log.getStackTraceString(t));
    }

    private static synchronized void write(char level, String tag, String msg) {
        File file = logFile;
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // the log must never fail its caller
        }
    }

    // the HTTP proxy logs a StringBuffer.
    public static void i(String tag, Object msg) {
        i(tag, String.valueOf(msg));
    }
}
