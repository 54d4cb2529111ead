package com.tencent.mobileqq.xps;

import android.os.Process;

import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * For the start command (--call): a caller of the device stats; it sets a logger that prints, reads
 * LENGTH bytes of a file through a handle, and queries a key.
 */
public final class DevStatPart {
    private DevStatPart() {}

    public static String read(String path, int length) {
        // on Android the main thread's tid is the pid, which the library's loader checks
        ShadowProcess.setPid(Process.myTid());
        DevStat.setLogImpl(new IDevStatLogger() {
            public void v(String tag, String msg) { System.out.println("devstat: V/" + tag + ": " + msg); }
            public void d(String tag, String msg) { System.out.println("devstat: D/" + tag + ": " + msg); }
            public void i(String tag, String msg) { System.out.println("devstat: I/" + tag + ": " + msg); }
            public void w(String tag, String msg) { System.out.println("devstat: W/" + tag + ": " + msg); }
            public void e(String tag, String msg) { System.out.println("devstat: E/" + tag + ": " + msg); }
            public void printStackTrace(String tag, String msg, Throwable thr) { System.out.println("devstat: E/" + tag + ": " + msg + " " + thr); }
        });
        int handle = DevStat.Info.openFile(new File(path));
        byte[] bytes = DevStat.Info.readBytes(handle, length);
        DevStat.Info.releaseHandle(handle);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static int query(String key) {
        return DevStat.Info.queryString(key);
    }
}
