/*
 * Opens the OptionListAnimation screen from Options for a result under request code 5, so the
 * answer comes back tagged with that code.
 */
package com.alneto;

import android.content.Intent;
import android.view.View;

class OpenAnimationListener implements View.OnClickListener {

    final Options owner;

    OpenAnimationListener(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner, OptionListAnimation.class);
        owner.startActivityForResult(i, 5);
    }
}
