/*
 * Toggles the stroke. Checking the box selects spinner entry 1, shows the stroke controls and sets
 * strokeSize to 2; unchecking hides the controls and sets strokeSize to 0.
 */
package com.alneto;

import android.widget.CompoundButton;
import android.widget.Spinner;

class StrokeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PickText owner;

    StrokeCheckedListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            ((Spinner) owner.findViewById(R.id.spinner_strokesize)).setSelection(1);
            owner.showStroke();
            owner.photoOptions.strokeSize = 2;
        } else {
            owner.hideStroke();
            owner.photoOptions.strokeSize = 0;
        }
    }
}
