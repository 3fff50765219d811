package com.google.firebase.analytics;

import android.util.Log;

/** Plain stand-in for Firebase Analytics: it logs each event's name and sends nothing. */
public final class FirebaseAnalytics {
    public void a(String name) {
        Log.i("FirebaseAnalytics", "Logging event: " + name);
    }
}
