package com.tencent.mars.ilink.xlog;

/**
 * Stand-in for the maker's closed log of the ilink SDK: lines go to the log implementation that is
 * set, else to standard output as "xlog: ..."; the appender's flush and close print.
 */
public class Log {
    /** Where the log's lines go. */
    public interface LogImp {
        void logI(String tag, String msg);
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logI(tag, msg);
        } else {
            System.out.println("xlog: I/" + tag + ": " + msg);
        }
    }

    public static void appenderFlush(boolean isSync) {
        System.out.println("xlog: appenderFlush(" + isSync + ")");
    }

    public static void appenderClose() {
        System.out.println("xlog: appenderClose");
    }
}
