package app.chat.lottery.base;

/** The network status as the host's native data "networkStatus" numbers it; UNKNOWN until it has been read. */
public enum NetworkStatus {
    UNKNOWN(-1),
    UNAVAILABLE(0),
    AVAILABLE(1);

    public final int value;

    NetworkStatus(int value) {
        this.value = value;
    }
}
