/*
 * Argument checks: a null check naming the parameter, and null-tolerant equality.
 */
package checks;

import java.util.Objects;

public final class Checks {
    public static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * Two nulls are equal; a null and a value are not.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
