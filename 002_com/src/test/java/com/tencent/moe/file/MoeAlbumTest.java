/*
 * Saves files to the album through DeviceToolsHost on a launched game activity and checks the text
 * it returns. The first save asks for the write permission and reports nothing yet. Answering the
 * request completes the pending save, and later saves go straight through. Each saved entry shows
 * a MoeSavePic_ name with a number, its MIME type and its media-store path, and the stored bytes
 * are read back and compared.
 */
package com.tencent.moe.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrivel.ue4.GameActivityExt;
import com.tencent.moe.DeviceToolsHost;
import com.tencent.moe.DeviceToolsTestSupport;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saving to the album: the write permission first, then the file in the media store under the app's name and type. */
@RunWith(RobolectricTestRunner.class)
public class MoeAlbumTest {
    /**
     * Writes the bytes to a file with the given name in the game's cache directory and returns it.
     */
    private static File file(GameActivityExt game, String name, byte[] bytes) throws Exception {
        File f = new File(game.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void aPictureAndAVideoLandInTheMediaStoreOnceThePermissionIsGranted() throws Exception {
        GameActivityExt game = DeviceToolsTestSupport.launchGame();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The empty lists show that nothing has been saved while the permission request is open.
        String asked = DeviceToolsHost.saveToAlbum(game, file(game, "clip.png", png).getPath());
        assertEquals("[] images=[] video=[]", asked);
        String saved = DeviceToolsHost.answerPermission(game, true);
        assertTrue(saved, saved.matches("request 9654836 android.permission.WRITE_EXTERNAL_STORAGE granted; \\[saveToAlbumSucceed\\] "
                + "images=\\[MoeSavePic_\\d+_clip.png image/png \\S+/media/Pictures/MoeSavePic_\\d+_clip.png\\] video=\\[\\]"));
        // Cuts the stored path out of the report: from just after "image/png " (10 characters) up
        // to "] video".
        String stored = saved.substring(saved.lastIndexOf("image/png ") + 10, saved.indexOf("] video"));
        assertArrayEquals(png, Files.readAllBytes(new File(stored).toPath()));

        // no extension: the type comes from the file's first bytes
        String video = DeviceToolsHost.saveToAlbum(game, file(game, "movie.mp4", new byte[]{0, 0, 0, 24}).getPath());
        assertTrue(video, video.matches("\\[saveToAlbumSucceed\\] images=\\[.*\\] video=\\[MoeSavePic_\\d+_movie.mp4 video/mp4 \\S+/media/Movies/\\S+\\]"));
        // A file without an extension gets .png appended, a type chosen from its content.
        String sniffed = DeviceToolsHost.saveToAlbum(game, file(game, "photo", png).getPath());
        assertTrue(sniffed, sniffed.matches("\\[saveToAlbumSucceed\\] images=\\[.*, MoeSavePic_\\d+_photo.png image/png \\S+\\] video=.*"));
    }

    @Test
    public void refusingThePermissionOrAMissingFileReportsFailure() throws Exception {
        GameActivityExt game = DeviceToolsTestSupport.launchGame();
        // The save waits on the permission; denying it reports failure with empty lists.
        DeviceToolsHost.saveToAlbum(game, file(game, "clip.jpg", new byte[]{(byte) 0xff, (byte) 0xd8}).getPath());
        assertEquals("request 9654836 android.permission.WRITE_EXTERNAL_STORAGE denied; [saveToAlbumFailed] images=[] video=[]",
                DeviceToolsHost.answerPermission(game, false));
        // A path that does not exist fails at once, and no permission request appears in the
        // report.
        assertEquals("[saveToAlbumFailed] images=[] video=[]", DeviceToolsHost.saveToAlbum(game, "/no/such/file.png"));
    }
}
