package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.MenuHostHelper;

/** Stand-in for androidx.appcompat's Toolbar: only the helper that holds its menu providers. */
public class Toolbar extends FrameLayout {
    public final MenuHostHelper menuHostHelper = new MenuHostHelper();

    public Toolbar(Context context) {
        super(context);
    }
}
