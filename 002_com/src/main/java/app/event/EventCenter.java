package app.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.MainThread;

/**
 * Status events by key and code: a listener registers for some codes of a key (again adds codes); post
 * delivers an event on the main thread to each listener registered for its key and code; unregister
 * removes a listener from every key (its owner calls it when it drops the listener).
 */
public final class EventCenter {
    private static final Map<String, Map<StatusEventListener, Set<Integer>>> listeners = new LinkedHashMap<>();

    private EventCenter() {}

    public static synchronized void register(StatusEventListener listener, String key, int... codes) {
        Set<Integer> set = listeners.computeIfAbsent(key, k -> new LinkedHashMap<>())
                .computeIfAbsent(listener, l -> new HashSet<>());
        for (int code : codes) {
            set.add(code);
        }
    }

    public static synchronized void unregister(StatusEventListener listener) {
        Iterator<Map<StatusEventListener, Set<Integer>>> it = listeners.values().iterator();
        while (it.hasNext()) {
            Map<StatusEventListener, Set<Integer>> byListener = it.next();
            byListener.remove(listener);
            if (byListener.isEmpty()) {
                it.remove();
            }
        }
    }

    public static void subscribe(StatusEventListener listener, EventKey key, int... codes) {
        register(listener, key.name, codes);
    }

    public static void post(String key, int code) {
        List<StatusEventListener> targets = new ArrayList<>();
        synchronized (EventCenter.class) {
            Map<StatusEventListener, Set<Integer>> byListener = listeners.get(key);
            if (byListener != null) {
                for (Map.Entry<StatusEventListener, Set<Integer>> e : byListener.entrySet()) {
                    if (e.getValue().contains(code)) {
                        targets.add(e.getKey());
                    }
                }
            }
        }
        EventMessage msg = new EventMessage(key, code);
        for (StatusEventListener target : targets) {
            MainThread.post(() -> target.onEvent(msg));
        }
    }
}
