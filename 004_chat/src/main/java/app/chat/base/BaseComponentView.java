package app.chat.base;

import a.b.a.a.i.b.a.c;
import app.base.EventCenter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A compose view of the chat lottery: once built it gets what the native side sends to pages
 * ("serverNotify") in a(data); its listeners end when it is removed (whatever F() does).
 */
public abstract class BaseComponentView extends a.b.a.a.a.ComposeView {
    /** Listener ids and their event names. */
    private final Map<String, String> listeners = new LinkedHashMap<>();

    /** What the native side sent. */
    public void a(c data) {}

    protected final void listen(String event, Consumer<c> listener) {
        listeners.put(EventCenter.INSTANCE.addListener(event, listener), event);
    }

    @Override
    public void D() {
        super.D();
        listen("serverNotify", this::a);
    }

    @Override
    protected void removed() {
        listeners.forEach((id, event) -> EventCenter.INSTANCE.removeListener(event, id));
        listeners.clear();
        super.removed();
    }
}
