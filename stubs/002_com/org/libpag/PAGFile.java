// Stand-in for libpag's org.libpag.PAGFile (the PAG animation file of the maker's native PAG renderer,
// served only as an AAR with native code). Holds the asset's bytes; it does not decode PAG data.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    private final String path;
    private final byte[] data;

    private PAGFile(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    /** Reads the asset; like the real Load, gives null when it cannot be read. */
    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            return new PAGFile(path, in.readAllBytes());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "PAGFile(" + path + ", " + data.length + " bytes)";
    }
}
