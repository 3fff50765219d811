package com.google.android.gms.internal.ads;

/** Plain stand-in for an ad SDK's measurement session: started when made, a() finishes it. */
public final class As {
    public final String id;
    public boolean finished;

    public As(String id) {
        this.id = id;
    }

    public void a() {
        finished = true;
    }
}
