/*
 * Go button handler that hands control to the dialog's proceed.
 */
package com.alneto;

import android.view.View;

class PickPhotoGoListener implements View.OnClickListener {
    final PickPhotoDialog owner;

    PickPhotoGoListener(PickPhotoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.proceed();
    }
}
