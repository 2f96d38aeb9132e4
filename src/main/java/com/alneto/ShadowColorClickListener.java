/*
 * Opens a color picker seeded with the current shadow color. ShadowColorPickedListener receives
 * the result and reaches PickText through this listener's owner field.
 */
package com.alneto;

import android.view.View;

import com.obvotra.components.dialogs.ColorPickerDialog;

class ShadowColorClickListener implements View.OnClickListener {

    final PickText owner;

    ShadowColorClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        new ColorPickerDialog(v.getContext(), new ShadowColorPickedListener(this), owner.photoOptions.shadowColor).show();
    }
}
