package com.google.android.gms.internal.ads;

/** Plain stand-in for an ad SDK's JavaScript session host: w is the session service it serves. */
public final class Es {
    public final Object w;

    public Es(Object w) {
        this.w = w;
    }
}
