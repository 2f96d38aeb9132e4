/*
 * Opens the font list for a result under request code 3. It passes the current fontId as
 * selected_id so the list knows which font is in use.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class OpenFontsListener implements View.OnClickListener {

    final PickText owner;

    OpenFontsListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner, OptionListFonts.class);
        i.putExtra("selected_id", owner.photoOptions.fontId);
        owner.startActivityForResult(i, 3);
    }
}
