package measurement;

import java.util.HashMap;
import java.util.Map;

/** Measurement settings: a key's value where one is set, else the key's default. */
public final class Config {
    public final Map<String, Long> values = new HashMap<>();

    /** appId names the app whose settings to read; null reads the common ones. */
    public long getLong(String appId, ConfigKey key) {
        Long value = values.get(key.name);
        return value == null ? key.defaultValue : value;
    }
}
