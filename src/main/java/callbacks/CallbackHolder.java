package callbacks;

import actionmenu.ItemClickListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.ListenerAdapter;

/** Callbacks of one kind for an owner, such as the Toolbar behind an ActionMenuView's clicks. */
public final class CallbackHolder implements ItemClickListener {
    public final int kind;
    public Object owner;
    public final List<ListenerAdapter> listeners = new CopyOnWriteArrayList<>();

    public CallbackHolder(int kind) {
        this.kind = kind;
    }

    public void register(ListenerAdapter listener) {
        listeners.add(listener);
    }
}
