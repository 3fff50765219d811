package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;

import app.ui.SwitchCheckListener;

/**
 * Stand-in for material's Chip (Google Maven only): a CheckBox that keeps the listener it is given
 * and hands its checked changes on to it through a SwitchCheckListener of a kind other than 0 to 2.
 */
public class Chip extends CheckBox {
    public OnCheckedChangeListener onCheckedChangeListenerInternal;

    public Chip(Context context) {
        super(context);
        super.setOnCheckedChangeListener(new SwitchCheckListener(this, 3));
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListenerInternal = listener;
    }
}
