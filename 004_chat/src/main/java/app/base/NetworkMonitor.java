package app.base;

import app.platform.NativeBridge;

/** The network state, read from the host's native data "networkStatus" (UNKNOWN when it has none). */
public final class NetworkMonitor {
    public static final Companion Companion = new Companion();
    private static final NetworkMonitor instance = new NetworkMonitor();

    public NetworkState getNetworkState() {
        String code = NativeBridge.INSTANCE.getNativeData("networkStatus");
        return code.matches("-?\\d+") ? NetworkState.of(Integer.parseInt(code)) : NetworkState.UNKNOWN;
    }

    public static final class Companion {
        public NetworkMonitor getInstance() {
            return instance;
        }
    }
}
