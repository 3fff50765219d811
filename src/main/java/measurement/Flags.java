package measurement;

public final class Flags {
    /** Milliseconds without an event after which a session has expired. */
    public static final ConfigKey sessionTimeout = new ConfigKey("session_timeout", 1800000L);
}
