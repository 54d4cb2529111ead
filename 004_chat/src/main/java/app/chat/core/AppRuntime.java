package app.chat.core;

import app.base.EventCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's config keys as the host pushes them: registerObserver listens to the host's notification
 * "configKeysChanged" ({key: value, ...}) and tells keyValueListener of each key; observers keeps the
 * listener ids.
 */
public final class AppRuntime {
    public static final Holder holder = new Holder();
    public AppEventListener keyValueListener;
    public final List<String> observers = new ArrayList<>();

    public void registerObserver() {
        observers.add(EventCenter.INSTANCE.addListener("configKeysChanged", data -> {
            if (keyValueListener != null) data.map.forEach(keyValueListener::onKeyValueChanged);
        }));
    }

    /** The one AppRuntime, made on first use. */
    public static final class Holder {
        private AppRuntime instance;

        public synchronized AppRuntime get() {
            if (instance == null) instance = new AppRuntime();
            return instance;
        }
    }
}
