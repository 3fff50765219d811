/*
 * A value wrapper around WindowInsets held through InsetsImpl. equals and hashCode both delegate
 * to the wrapped insets, which keeps them consistent.
 */
package viewsupport;

import android.view.WindowInsets;

/** A view's window insets, equal when the insets are. */
public final class WindowInsetsData {
    public final InsetsImpl impl;

    public WindowInsetsData(WindowInsets insets) {
        impl = new InsetsImpl(insets);
    }

    public int getTopInset() {
        // The top system-window inset in pixels; e.g. insets built with Insets.of(0, 24, 0, 0)
        // give 24.
        return impl.insets.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WindowInsetsData && impl.insets.equals(((WindowInsetsData) other).impl.insets);
    }

    @Override
    public int hashCode() {
        return impl.insets.hashCode();
    }
}
