package com.alneto;

import android.view.View;

class OptionsTextClickListener implements View.OnClickListener {
    final PickText owner;

    OptionsTextClickListener(PickText owner) {
        this.owner = owner;
    }

    /**
     * Posting the text is delegated to the owner; this listener keeps no state.
     */
    @Override
    public void onClick(View v) {
        this.owner.postText();
    }
}
