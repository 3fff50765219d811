/*
 * Logs an event with its two flags and a timestamp; Analytics implements it.
 */
package measurement;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(String origin, String name, Bundle params, boolean monitored, boolean tracked, long timestamp);
}
