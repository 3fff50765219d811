package coordinator;

import android.view.ViewGroup;

/** A CoordinatorLayout child's layout params; behavior is what handles its insets, or null. */
public final class ChildLayoutParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
