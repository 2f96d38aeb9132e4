/*
 * Opens a color picker seeded with the current background color. BackgroundColorPickedListener
 * receives the result and reaches Options through this listener's owner field.
 */
package com.alneto;

import android.view.View;

import com.obvotra.components.dialogs.ColorPickerDialog;

class BackgroundColorClickListener implements View.OnClickListener {

    final Options owner;

    BackgroundColorClickListener(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        new ColorPickerDialog(v.getContext(), new BackgroundColorPickedListener(this), owner.settings.backgroundColor).show();
    }
}
