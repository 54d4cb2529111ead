package app.event;

/** One status event: its key and code. */
public class EventMessage {
    public final String key;
    public final int code;

    public EventMessage(String key, int code) {
        this.key = key;
        this.code = code;
    }
}
