package checks;

public final class PropertyChecks {
    /** Always throws: the named property was read before it was set. */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
