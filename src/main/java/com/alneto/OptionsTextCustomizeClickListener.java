package com.alneto;

import android.view.View;

class OptionsTextCustomizeClickListener implements View.OnClickListener {
    final PickText owner;

    OptionsTextCustomizeClickListener(PickText owner) {
        this.owner = owner;
    }

    /**
     * Marking values dirty counts customizing as an unsaved change for checks elsewhere.
     */
    @Override
    public void onClick(View v) {
        this.owner.setEditMode(true);
        this.owner.setPresetMode(false);
        this.owner.values.isDirty = true;
    }
}
