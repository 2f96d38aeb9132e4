package com.alneto;

import android.view.View;

class OptionsTextResetClickListener implements View.OnClickListener {
    final PickText owner;

    OptionsTextResetClickListener(PickText owner) {
        this.owner = owner;
    }

    /**
     * Marking values dirty counts this reset as an unsaved change for checks elsewhere.
     */
    @Override
    public void onClick(View v) {
        this.owner.setEditMode(true);
        this.owner.setPresetMode(false);
        this.owner.values.isDirty = true;
    }
}
