/*
 * Mirrors the shadow checkbox into photoOptions.shadowEnabled on each change; it changes no views,
 * only the shared option value.
 */
package com.alneto;

import android.widget.CompoundButton;

class ShadowCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PickText owner;

    ShadowCheckedListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        owner.photoOptions.shadowEnabled = isChecked;
    }
}
