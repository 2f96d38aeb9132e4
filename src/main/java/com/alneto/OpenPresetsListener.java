/*
 * Starts OptionListPresets from PickText for a result, tagged with request code 6.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class OpenPresetsListener implements View.OnClickListener {

    final PickText owner;

    OpenPresetsListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner, OptionListPresets.class);
        owner.startActivityForResult(i, 6);
    }
}
