package app.event;

/** Receives the status events it registered for with EventCenter. */
public interface StatusEventListener {
    void onEvent(EventMessage msg);
}
