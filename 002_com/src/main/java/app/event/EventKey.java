package app.event;

/** The key a listener subscribes under. */
public class EventKey {
    public final String name;
    public final Object extra;

    public EventKey(String name, Object extra) {
        this.name = name;
        this.extra = extra;
    }
}
