package com.alneto;

import android.widget.CompoundButton;

class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final OptionsText owner;

    FlagCheckedListener(OptionsText owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // The checkbox sets shadowEnabled directly; no preview refresh happens here.
        owner.photoOptions.shadowEnabled = isChecked;
    }
}
