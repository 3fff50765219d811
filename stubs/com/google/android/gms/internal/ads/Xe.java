package com.google.android.gms.internal.ads;

/** Stand-in for an ad SDK's ad listener, which the SDK's caller hands in; Z() is its one call. */
public interface Xe {
    void Z();
}
