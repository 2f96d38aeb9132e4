/*
 * Click handler that only shows a long toast with the only_available_offline_mode string and
 * changes no state.
 */
package com.alneto;

import android.view.View;
import android.widget.Toast;

class AdjustOfflineClickListener implements View.OnClickListener {
    final Adjust owner;

    AdjustOfflineClickListener(Adjust owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.owner, R.string.only_available_offline_mode, Toast.LENGTH_LONG).show();
    }
}
