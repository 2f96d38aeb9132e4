/*
 * Click on the locked panel: it dismisses the dialog, then shows FullVersionDialog for the item's
 * URL and name through the owner activity.
 */
package com.alneto;

import android.view.View;

class PickPhotoLockedListener implements View.OnClickListener {
    final PickPhotoDialog owner;

    PickPhotoLockedListener(PickPhotoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
        FullVersionDialog.showFullVersion(
                this.owner.getOwnerActivity(), this.owner.data.itemUrl, this.owner.data.itemName);
    }
}
