package com.alneto;

import android.view.View;

/**
 * Delegates the click to Adjust.deleteSelected() and holds no state of its own.
 */
class DeleteClickListener implements View.OnClickListener {
    final Adjust adjust;

    DeleteClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View v) {
        adjust.deleteSelected();
    }
}
