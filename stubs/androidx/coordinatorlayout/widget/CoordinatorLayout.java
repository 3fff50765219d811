package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

import viewsupport.WindowInsetsData;

/**
 * Stand-in for androidx's CoordinatorLayout: a FrameLayout with the last insets it applied (I)
 * and whether it must draw the status bar area (J).
 */
public class CoordinatorLayout extends FrameLayout {
    public WindowInsetsData I;
    public boolean J;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
