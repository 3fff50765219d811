package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

/** Plain stand-in for Firebase Analytics: it logs each event's name and sends nothing. */
public final class FirebaseAnalytics {
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "Logging event: " + name);
    }
}
