package com.pixui.pxauth;

/**
 * Stand-in for the licence SDK that gates the cloud upload (closed, not served): it always refuses
 * (0, where the code takes 1 as granted); there is no key.
 */
public final class PxAuthAPI {
    private PxAuthAPI() {
    }

    public static String GetSdkVersion() {
        return "stand-in";
    }

    public static int Init(String secretKey) {
        return 0;
    }

    public static int Verify(String secretKey) {
        return 0;
    }
}
