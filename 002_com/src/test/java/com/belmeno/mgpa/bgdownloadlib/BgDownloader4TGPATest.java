/*
 * Runs DeviceToolsHost.preDownload, which returns the downloader's callbacks as strings in order.
 * A list file with one path per line is read, and each listed file is copied into the app's
 * external files directory. The callbacks report progress, a return code per file, then success. A
 * list that can't be read gives error 2 before any init.
 */
package com.belmeno.mgpa.bgdownloadlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.tencent.moe.DeviceToolsHost;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background pre-download: init, progress per tick, each file's return and success, or the error. */
@RunWith(RobolectricTestRunner.class)
public class BgDownloader4TGPATest {
    @Test
    public void theListedFilesArriveWithProgressThenSuccessAndAMissingListIsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The last byte is set to 7 so that a copy that is short or all zeros fails the byte
        // compare below.
        byte[] big = new byte[100_000];
        big[99_999] = 7;
        File a = new File(context.getCacheDir(), "pak_a.bin");
        File b = new File(context.getCacheDir(), "pak_b.bin");
        Files.write(a.toPath(), big);
        Files.write(b.toPath(), new byte[]{1, 2, 3});
        File config = new File(context.getCacheDir(), "predownload.txt");
        Files.write(config.toPath(), (a.getPath() + "\n" + b.getPath() + "\n").getBytes());
        String target = context.getExternalFilesDir("").getPath();

        List<String> calls = DeviceToolsHost.preDownload(context, config.getPath(), 5);
        // Progress comes in 65536-byte steps: pak_a's 100000 bytes give 65536 then 100000, and
        // pak_b's 3 bytes give a single 3/3. Init lists the targets, their sizes and the count 2.
        assertEquals(List.of("onDownloadInit([" + target + "/pak_a.bin, " + target + "/pak_b.bin], [100000, 3], 2)",
                "startLoad() = true", "onDownloadProgress(pak_a.bin, 65536/100000)", "onDownloadProgress(pak_a.bin, 100000/100000)",
                "onDownloadReturn(pak_a.bin, 0)", "onDownloadProgress(pak_b.bin, 3/3)", "onDownloadReturn(pak_b.bin, 0)",
                "onDownloadSuccess()"), calls);
        assertArrayEquals(big, Files.readAllBytes(new File(target, "pak_a.bin").toPath()));

        assertEquals(List.of("onDownloadError(2)", "startLoad() = false"), DeviceToolsHost.preDownload(context, "/no/such/list.txt", 1));

        // a load stopped halfway, then one of a missing file: it fails, not reads on in the first
        DeviceToolsHost.preDownload(context, config.getPath(), 1);
        Files.write(config.toPath(), "/no/such/pak_c.bin\n".getBytes());
        // The missing file gets size 0 and return code 2, and the load ends in error 2 rather than
        // in success.
        assertEquals(List.of("onDownloadInit([" + target + "/pak_c.bin], [0], 1)", "startLoad() = true",
                "onDownloadReturn(pak_c.bin, 2)", "onDownloadError(2)"), DeviceToolsHost.preDownload(context, config.getPath(), 1));
    }
}
