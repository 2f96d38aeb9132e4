package com.alneto;

import android.widget.CompoundButton;

class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PickText owner;

    FlagCheckedListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // The checkbox sets shadowEnabled directly; no preview refresh happens here.
        owner.photoOptions.shadowEnabled = isChecked;
    }
}
