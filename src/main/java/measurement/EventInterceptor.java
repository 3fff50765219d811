/*
 * Called with an event's origin, name and parameter bundle.
 */
package measurement;

import android.os.Bundle;

public interface EventInterceptor {
    void onEvent(String origin, String name, Bundle params);
}
