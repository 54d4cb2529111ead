package sdk.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The recorder's named settings as the server configures them (panel x/y, bitrates, gallery support, ...).
 */
public final class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();
    /** The Wwise audio switch (setting "WwiseSwitch"). */
    public static final Switch wwiseSwitch = new Switch("WwiseSwitch");

    private final Map<String, String> settings = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        settings.put(key, value);
    }

    public String getString(String key) {
        return settings.get(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String v = settings.get(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    /** Setting "IsActive": recording pauses and resumes with the game instead of stopping. */
    public boolean isActive() {
        return getBoolean("IsActive", false);
    }

    public static final class Switch {
        private final String key;

        Switch(String key) {
            this.key = key;
        }

        public boolean isOn() {
            return instance.getBoolean(key, false);
        }
    }
}
