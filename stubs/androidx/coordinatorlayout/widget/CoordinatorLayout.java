package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import viewsupport.WindowInsetsData;

/**
 * Stand-in for androidx's CoordinatorLayout: a ViewGroup that places no children, with the last
 * insets it applied and whether it must draw the status bar background.
 */
public class CoordinatorLayout extends ViewGroup {
    public WindowInsetsData lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
