/*
 * Extracts every entry of a zip file into an output directory and refuses any entry whose resolved
 * path falls outside it. It returns true on success. On any exception it returns false and stores
 * the exception text in the static decompressZipErrorMsg, which is reset at the start of each
 * call. Because the field is shared, concurrent calls overwrite each other's message.
 */
package com.tencent.tmes.tkuikly.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips a page bundle; the reason of the last failure stays in {@link #decompressZipErrorMsg}. */
public class KByteConvert {
    public static String decompressZipErrorMsg = "";

    public static boolean decompressZip(File zip, File outDir) {
        decompressZipErrorMsg = "";
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                String base = outDir.getCanonicalPath();
                String path = target.getCanonicalPath();
                // Canonical paths resolve "..". With outDir /data/b, an entry "../x" becomes
                // /data/x, fails the check and aborts the whole extraction. The separator suffix
                // stops /data/b2 from passing as inside /data/b.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside output directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An entry can come without its own directory entry, so its parents are created
                // first.
                target.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(target)) {
                    int n;
                    // Returns -1 at the end of the current entry, not of the archive.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            decompressZipErrorMsg = String.valueOf(e);
            // Files written before the failure stay on disk.
            return false;
        }
    }
}
