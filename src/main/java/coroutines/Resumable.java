package coroutines;

/** A suspended caller, resumed with a result or a CompatUtils.failure. */
public interface Resumable {
    void resume(Object value);
}
