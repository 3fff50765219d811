/*
 * A BinderProxy for a named interface descriptor over a remote IBinder.
 */
package service;

import android.os.IBinder;

import binder.BinderProxy;

public final class ServiceProxy extends BinderProxy {
    public ServiceProxy(String descriptor, IBinder remote) {
        super(descriptor, remote);
    }
}
