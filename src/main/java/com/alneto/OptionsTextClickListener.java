package com.alneto;

import android.view.View;

class OptionsTextClickListener implements View.OnClickListener {
    final OptionsText owner;

    OptionsTextClickListener(OptionsText owner) {
        this.owner = owner;
    }

    /**
     * All option handling is delegated to the owner; this listener keeps no state.
     */
    @Override
    public void onClick(View v) {
        this.owner.handleOptionClick();
    }
}
