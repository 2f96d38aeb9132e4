/*
 * Opens a color picker seeded with the current text color. TextColorPickedListener receives the
 * result and reaches PickText through this listener's owner.
 */
package com.alneto;

import android.view.View;

import com.obvotra.components.dialogs.ColorPickerDialog;

class TextColorClickListener implements View.OnClickListener {

    final PickText owner;

    TextColorClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        new ColorPickerDialog(v.getContext(), new TextColorPickedListener(this), owner.photoOptions.color).show();
    }
}
