/*
 * Callback with no arguments that ListenerHolder invokes after a listener is set.
 */
package app.locale;

public interface ChangeListener {
    void onChanged();
}
