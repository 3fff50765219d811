/*
 * Takes an analytics event's parameter bundle first, then the event's name.
 */
package analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void logAnalyticsEvent(Bundle params, String eventName);
}
