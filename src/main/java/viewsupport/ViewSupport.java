package viewsupport;

import java.util.WeakHashMap;

public final class ViewSupport {
    /** Tags kept for views without holding the views. */
    public static final WeakHashMap<Object, Object> tagMap = new WeakHashMap<>();
}
