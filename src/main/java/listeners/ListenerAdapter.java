package listeners;

/** Registers a callback of one kind, such as a ProxyHandler, with a CallbackHolder. */
public final class ListenerAdapter {
    public final int kind;
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
