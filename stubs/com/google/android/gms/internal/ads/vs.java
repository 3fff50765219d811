package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for an ad SDK's logger: writes errors to Android's log. */
public final class vs {
    public static void r(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
