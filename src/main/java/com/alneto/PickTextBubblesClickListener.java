/*
 * Opens OptionListBubbles from PickText for a result under request code 4; the options screen's
 * listener uses code 5 for the same list.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class PickTextBubblesClickListener implements View.OnClickListener {
    final PickText owner;

    PickTextBubblesClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), OptionListBubbles.class);
        this.owner.startActivityForResult(intent, 4);
    }
}
