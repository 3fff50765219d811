/*
 * Stores one ChangeListener under the object's monitor; a newly set listener is notified at once
 * only when ready is true.
 */
package app.locale;

public final class ListenerHolder {
    public boolean locked;
    public boolean ready;
    public ChangeListener listener;

    public final void setListener(ChangeListener listener) {
        synchronized (this) {
            while (locked) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }

            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            if (!ready) {
                return;
            }
        }

        // Called after the monitor is released, so the listener runs without holding the lock.
        listener.onChanged();
    }
}
