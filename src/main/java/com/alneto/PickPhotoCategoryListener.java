/*
 * Category button handler for PickPhotoDialog: it looks up the item's type, lower-cased, in
 * Main.categoryQueries, shows that category on Main's page 2 and closes the dialog. The owner
 * activity must be a Main, since it is cast without a check.
 */
package com.alneto;

import android.view.View;

import java.util.Locale;

class PickPhotoCategoryListener implements View.OnClickListener {
    final PickPhotoDialog owner;

    PickPhotoCategoryListener(PickPhotoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int i = this.owner.findIndex(this.owner.data.itemType.toLowerCase(Locale.US), Main.categoryQueries);
        // An unknown type falls back to the first category, e.g. a type missing from the queries
        // opens index 0.
        if (i == -1) {
            i = 0;
        }
        ((Main) this.owner.getOwnerActivity()).showPage(2, i);
        this.owner.dismiss();
    }
}
