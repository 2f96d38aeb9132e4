/*
 * Dialog button handler that asks the Adjust owner to add a photo and then dismisses the dialog it
 * was built with; a null dialog is allowed and simply skipped.
 */
package com.alneto;

import android.app.AlertDialog;
import android.view.View;

class AdjustPickPhotoClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final Adjust owner;

    AdjustPickPhotoClickListener(Adjust owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.addPhoto();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
