package storage;

import android.content.Context;

/** A store over one Context. */
public final class ContextStore {
    public final Context context;

    public ContextStore(Context context) {
        this.context = context;
    }
}
