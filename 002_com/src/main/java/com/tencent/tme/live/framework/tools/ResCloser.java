package com.tencent.tme.live.framework.tools;

import java.io.Closeable;
import java.io.IOException;

public class ResCloser {
    /** Closes a stream or reader that may be null; a failure to close is only logged. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
