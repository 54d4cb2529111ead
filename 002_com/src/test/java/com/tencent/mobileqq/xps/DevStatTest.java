/*
 * Opens a temp file through DevStat.Info's native handle and reads its first six bytes back. It
 * releases the handle, then checks that a missing file gives handle -1.
 */
package com.tencent.mobileqq.xps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DevStatTest {
    @Test
    public void readsAFileThroughTheNativeHandle() throws Exception {
        // on Android the main thread's tid is the pid, which the library's loader checks
        ShadowProcess.setPid(Process.myTid());
        File file = File.createTempFile("devstat", ".txt");
        Files.write(file.toPath(), "device stats".getBytes(StandardCharsets.UTF_8));
        int handle = DevStat.Info.openFile(file);
        assertArrayEquals("device".getBytes(StandardCharsets.UTF_8), DevStat.Info.readBytes(handle, 6));
        DevStat.Info.releaseHandle(handle);
        // A path that does not exist returns -1 instead of throwing.
        assertEquals(-1, DevStat.Info.openFile(new File(file.getPath() + ".missing")));
    }
}
