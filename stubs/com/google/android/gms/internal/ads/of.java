package com.google.android.gms.internal.ads;

/** Stand-in for an ad SDK's ad view callback. */
public interface of {
    void l(String first, int code, String second, boolean flag);
}
