/*
 * Keeps the app-wide settings and a notification controller in static fields that init fills.
 * settings() and controller() return null until init has run. The Controller reads the two
 * call-handling switches and the show-notifications switch at call time, then either posts or
 * cancels one ongoing status notification. Because of this, refresh has to run again after any of
 * those preferences changes for the notification to follow.
 */
package services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.lifesoftwarelab.android.incomingcallcontrol.R;

/** The app's settings and the controller that applies them; the application starts both. */
public final class AppServices {
    public static final String SHOW_NOTIFICATIONS = "show_notifications";

    private static Settings settings;
    private static Controller controller;

    public static void init(Context context) {
        // Settings wraps the app-private preferences file named settings, so the controller and
        // every caller of settings() read the same values.
        settings = new Settings(context.getSharedPreferences("settings", Context.MODE_PRIVATE));
        controller = new Controller(context, settings);
    }

    public static Settings settings() {
        return settings;
    }

    public static Controller controller() {
        return controller;
    }

    public static final class Settings {
        public final SharedPreferences prefs;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }

    public static final class Controller {
        /**
         * One fixed id, so each refresh replaces or cancels the same notification instead of
         * adding another.
         */
        static final int NOTIFICATION_ID = 1;
        static final String CHANNEL = "status";

        private final Context context;
        private final Settings settings;

        Controller(Context context, Settings settings) {
            this.context = context;
            this.settings = settings;
        }

        /**
         * While notifications are on and blocking or silencing is on, the notification says which;
         * otherwise it is cancelled.
         */
        public void refresh() {
            SharedPreferences prefs = settings.prefs;
            boolean block = prefs.getBoolean("block_call_from_unknown_callers", false);
            boolean silence = prefs.getBoolean("silence_call_from_unknown_callers", false);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Cancels when notifications are off or both features are off; e.g. block=false and
            // silence=false cancel even with show_notifications true.
            if (!prefs.getBoolean(SHOW_NOTIFICATIONS, false) || !(block || silence)) {
                manager.cancel(NOTIFICATION_ID);
                return;
            }
            // The channel must exist before notify on Android 8 and later; creating an existing
            // channel again only updates it, so doing this on each refresh is allowed.
            manager.createNotificationChannel(new NotificationChannel(
                    CHANNEL, context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_sys_warning)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(block ? R.string.notification_blocking : R.string.notification_silencing))
                    .setOngoing(true)
                    .build();
            manager.notify(NOTIFICATION_ID, notification);
        }
    }
}
