package com.alneto;

import android.view.View;

/**
 * Delegates the click to Adjust.showPictureOrTextDialog() and holds no state of its own.
 */
class AddClickListener implements View.OnClickListener {
    final Adjust adjust;

    AddClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View v) {
        adjust.showPictureOrTextDialog();
    }
}
