package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class BoundaryCast {
    /** Gives the boundary interface type over handler: each call is forwarded to the handler. */
    public static Object cast(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(BoundaryCast.class.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
