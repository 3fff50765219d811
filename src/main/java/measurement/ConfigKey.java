/*
 * A setting's name in Config and the value used when none is set.
 */
package measurement;

public final class ConfigKey {
    public final String name;
    public final long defaultValue;

    public ConfigKey(String name, long defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
