/*
 * Opens a ColorDialog seeded with the current secondary color. The chosen color comes back through
 * OptionsTextColorChangeListener, which reaches PickText through this listener's owner field.
 */
package com.alneto;

import android.view.View;

import com.obvotra.components.dialogs.ColorDialog;

class OptionsTextColorClickListener implements View.OnClickListener {
    final PickText owner;

    OptionsTextColorClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new ColorDialog(v.getContext(),
                new OptionsTextColorChangeListener(this), this.owner.values.secondaryColor).show();
    }
}
