/*
 * The measurement host owns the logger, scheduler and config. preferences stays null until
 * start(), which also marks the logger and scheduler initialized, so requireInitialized on either
 * fails before start. As an EventLogger it only writes each event to the info channel. As a
 * NetworkHandler it logs the outcome of each upload it is told of.
 */
package measurement;

import android.content.Context;
import android.os.Bundle;

import component.Component;

import java.io.IOException;
import java.util.Map;

/**
 * The measurement host. Its logger and scheduler exist from the start; start() creates the
 * preferences and makes the components ready. It logs the events and network answers that it gets.
 */
public final class Analytics implements EventLogger, NetworkHandler {
    public final Logger logger = new Logger(this);
    public final Scheduler scheduler = new Scheduler(this);
    public final Config config = new Config();
    public Preferences preferences;
    /** Set when measurement must record nothing. */
    public boolean blocked;
    private final Context context;

    public Analytics(Context context) {
        this.context = context;
    }

    public void start() {
        preferences = new Preferences(context.getSharedPreferences("measurement", Context.MODE_PRIVATE));
        logger.initialized = true;
        scheduler.initialized = true;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * requireInitialized calls this first, so a null component reports "not created" rather than a
     * NullPointerException.
     */
    public static void requireCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireInitialized(Component component) {
        requireCreated(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    @Override
    public void logEvent(String origin, String name, Bundle params, boolean monitored, boolean tracked,
            long timestamp) {
        logger.info.logTriple("Logging event", origin, name, params);
    }

    @Override
    public void onResponse(String key, int responseCode, IOException exception, byte[] body, Map headers) {
        // Integer division groups codes by hundreds: 204 gives 2 and counts as success, 304 gives
        // 3 and counts as failure, as does any exception.
        if (exception != null || responseCode / 100 != 2) {
            logger.warning.logTriple("Network upload failed", key, responseCode, exception);
        } else {
            logger.verbose.logPair("Network upload successful", key, body == null ? 0 : body.length);
        }
    }
}
