/*
 * Handles the apply-text click in PickText. It switches from the text options to the advanced
 * options, re-applies the current preset, clears the dirty flag and refreshes the preview.
 */
package com.alneto;

import android.view.View;

class ApplyTextClickListener implements View.OnClickListener {

    final PickText owner;

    ApplyTextClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setTextOptionsEnabled(false);
        owner.setAdvancedEnabled(true);

        owner.photoOptions.applyPreset(owner, owner.photoOptions.preset);
        owner.refreshPreview();
        owner.photoOptions.isDirty = false;

        owner.updatePreview();
    }
}
