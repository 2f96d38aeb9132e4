/*
 * Dialog button handler that starts PickText for a result under request code 32 and then dismisses
 * its dialog when one was given. The owner activity makes the launch, so the result returns to
 * Adjust even after the dialog is gone.
 */
package com.alneto;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class AdjustPickTextClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final Adjust owner;

    AdjustPickTextClickListener(Adjust owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent pickText = new Intent(this.owner, PickText.class);
        this.owner.startActivityForResult(pickText, 32);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
