package app.chat.core;

/** Told of each config key's new value (AppRuntime). */
public interface AppEventListener {
    default void onKeyValueChanged(String key, Object value) {}
}
