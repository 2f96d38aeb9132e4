/*
 * Opens a color picker seeded with the current stroke color. StrokeColorPickedListener receives
 * the result and reaches PickText through this listener's owner field.
 */
package com.alneto;

import android.view.View;

import com.obvotra.components.dialogs.ColorPickerDialog;

class StrokeColorClickListener implements View.OnClickListener {

    final PickText owner;

    StrokeColorClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        new ColorPickerDialog(v.getContext(), new StrokeColorPickedListener(this), owner.photoOptions.strokeColor).show();
    }
}
