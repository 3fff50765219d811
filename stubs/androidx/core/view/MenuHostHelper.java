package androidx.core.view;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for androidx.core's MenuHostHelper: the list of a menu host's entries. */
public final class MenuHostHelper {
    public final CopyOnWriteArrayList<Object> menuProviders = new CopyOnWriteArrayList<>();
}
