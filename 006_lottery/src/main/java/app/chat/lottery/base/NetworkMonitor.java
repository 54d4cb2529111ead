package app.chat.lottery.base;

/** The network status that the pages last learned from the host: 0 is unavailable, a negative code unknown. */
public final class NetworkMonitor {
    public static final Companion Companion = new Companion();
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public NetworkStatus status = NetworkStatus.UNKNOWN;

    public final void updateStatus(int code) {
        status = code < 0 ? NetworkStatus.UNKNOWN : code == 0 ? NetworkStatus.UNAVAILABLE : NetworkStatus.AVAILABLE;
    }

    public static final class Companion {
        public final NetworkMonitor getInstance() {
            return INSTANCE;
        }
    }
}
