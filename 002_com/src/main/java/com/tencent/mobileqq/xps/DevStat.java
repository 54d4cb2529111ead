/*
 * Public entry point that forwards to DevStatCore: setLogImpl swaps its logger, and each Info
 * method calls one NativeLib native method and returns its result unchanged.
 */
package com.tencent.mobileqq.xps;

import java.io.File;

public final class DevStat {

    public static void setLogImpl(IDevStatLogger logger) {
        DevStatCore.setLogger(logger);
    }

    public static final class Info {
        /**
         * getAbsolutePath resolves a relative File against the working directory before native
         * code sees the path.
         */
        public static int openFile(final File fileName) {
            return DevStatCore.NativeLib.ba(fileName.getAbsolutePath());
        }
        public static int queryString(final String key) {
            return DevStatCore.NativeLib.bb(key);
        }
        public static void releaseHandle(final int handle) {
            DevStatCore.NativeLib.bc(handle);
        }
        public static byte[] readBytes(final int handle, final int length) {
            return DevStatCore.NativeLib.aa(handle, length);
        }
    }
}
