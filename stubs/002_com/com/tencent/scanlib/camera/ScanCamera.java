/*
 * Stand-in for the maker's scan SDK camera (a device, not rebuilt): a camera whose torch the
 * device may or may not have; it keeps the torch's state.
 */
package com.tencent.scanlib.camera;

public class ScanCamera {
    private final boolean flashSupported;
    private boolean flashOpened;

    public ScanCamera(boolean flashSupported) {
        this.flashSupported = flashSupported;
    }

    public boolean isFlashSupported() {
        return flashSupported;
    }

    public boolean isFlashOpened() {
        return flashOpened;
    }

    public void openFlash() {
        flashOpened = flashSupported;
    }

    public void closeFlash() {
        flashOpened = false;
    }
}
