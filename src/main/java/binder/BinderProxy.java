package binder;

import android.os.IBinder;

/** A remote interface: its descriptor and the binder that reaches it. */
public class BinderProxy {
    public final String descriptor;
    public final IBinder remote;

    public BinderProxy(String descriptor, IBinder remote) {
        this.descriptor = descriptor;
        this.remote = remote;
    }
}
