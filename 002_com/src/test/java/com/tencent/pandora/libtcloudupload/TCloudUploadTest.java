/*
 * Runs the upload wrapper after global init with a key that setSecretKey refuses. Each upload call
 * still returns an id, consecutive calls one apart, and stopping the first returns -1. It also
 * checks isFileExist against a real temp file and a missing path, and that getApkPath equals the
 * application's package resource path.
 */
package com.tencent.pandora.libtcloudupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TCloudUploadTest {
    @Test
    public void theRefusingLicenceStopsEachUploadAtItsCheck() throws Exception {
        TCloudUpload.InitGlobalUpload(RuntimeEnvironment.getApplication());
        assertFalse(TCloudUpload.setSecretKey("key-1"));
        TCloudUpload.PrepareUpload("sig-1");
        java.io.File video = java.io.File.createTempFile("clip", ".mp4");
        int first = TCloudUpload.UploadVideoFile("sig-1", video.getPath(), "", true, true, "clip");
        assertEquals(first + 1, TCloudUpload.UploadMediaFile("sig-1", video.getPath(), true, true, "clip"));
        assertEquals(-1, TCloudUpload.StopUpload(first));
        assertTrue(TCloudUpload.isFileExist(video.getPath()));
        assertFalse(TCloudUpload.isFileExist(video.getPath() + ".missing"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageResourcePath(), TCloudUpload.getApkPath());
    }
}
