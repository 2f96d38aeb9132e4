/*
 * Error path for text creation: it dismisses PickText's dialog and shows a long error_short toast;
 * the upload and download code run it.
 */
package com.alneto;

import android.widget.Toast;

class PickTextErrorRunnable implements Runnable {
    final PickText owner;

    PickTextErrorRunnable(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.dialog.dismiss();
        Toast.makeText(this.owner, R.string.error_short, Toast.LENGTH_LONG).show();
    }
}
