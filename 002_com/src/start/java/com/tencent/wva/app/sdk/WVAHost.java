package com.tencent.wva.app.sdk;

/**
 * The virtual-app host's part in the WVA run (README): it sets the framework version and the
 * host's path mapping on the app's SDK, prints each event the app sends it, and passes its own
 * events to the app.
 */
public final class WVAHost {
    private WVAHost() {}

    /** The host's version, and host paths as HOST_ROOT followed by the app's path. */
    public static void start(String versionName, int versionCode, final String hostRoot) {
        WVAAppSDKImpl sdk = WVAAppSDKImpl.get();
        sdk.setFrameworkVersion(versionName, versionCode, "wva-host", "2026-12-16");
        sdk.setHostPathConverter(path -> hostRoot + path);
        sdk.setAppEventHandler((event, data) -> {
            System.out.println("wva host: app event " + event + " " + data);
            return true;
        });
        System.out.println("wva host: started " + versionName);
    }

    public static void hostEvent(String event, String data) {
        System.out.println("wva host: passes " + event + " " + data);
        WVAAppSDKImpl.get().passHostEvent(event, data);
    }
}
