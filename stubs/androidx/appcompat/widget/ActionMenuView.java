package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import actionmenu.ItemClickListener;

import menu.MenuModeListener;

/** Stand-in for androidx.appcompat's ActionMenuView: its item click listener and mode listener. */
public class ActionMenuView extends LinearLayout {
    public ItemClickListener onMenuItemClickListener;
    public MenuModeListener menuBuilderCallback;

    public ActionMenuView(Context context) {
        super(context);
    }
}
