/*
 * Opens the presets list under request code 6 only when PickText's values have no unsaved changes;
 * otherwise the owner's handleUnsavedChanges handles them first.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class PickTextPresetsClickListener implements View.OnClickListener {
    final PickText owner;

    PickTextPresetsClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!this.owner.values.isDirty) {
            Intent intent = new Intent(this.owner, OptionListPresets.class);
            this.owner.startActivityForResult(intent, 6);
            return;
        }
        this.owner.handleUnsavedChanges();
    }
}
