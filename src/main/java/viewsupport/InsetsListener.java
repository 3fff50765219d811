/*
 * Callback given a view and its insets, returning the insets to use.
 */
package viewsupport;

import android.view.View;

public interface InsetsListener {
    WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets);
}
