package com.google.ads.mediation.admob;

/** Stand-in for the Google ads adapter class; ad requests file its extras under its name. */
public final class AdMobAdapter {
}
