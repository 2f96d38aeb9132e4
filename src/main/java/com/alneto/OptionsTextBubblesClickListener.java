/*
 * Opens OptionListBubbles from PickText for a result under request code 5;
 * PickTextBubblesClickListener opens the same list with code 4.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class OptionsTextBubblesClickListener implements View.OnClickListener {
    final PickText owner;

    OptionsTextBubblesClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), OptionListBubbles.class);
        this.owner.startActivityForResult(intent, 5);
    }
}
