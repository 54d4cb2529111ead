package app.base;

/** The device's network, by the code the host gives as its native data "networkStatus". */
public enum NetworkState {
    UNKNOWN(-1), UNAVAILABLE(0), WIFI(1), MOBILE(2);

    public final int value;

    NetworkState(int value) {
        this.value = value;
    }

    public static NetworkState of(int value) {
        for (NetworkState state : values()) {
            if (state.value == value) return state;
        }
        return UNKNOWN;
    }
}
