/*
 * Handles the cancel button. For a remote render it clears the shared render result and finishes
 * the activity with RESULT_OK; a local creation just goes back.
 */
package com.obvotra.components.activities;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AbstractDoneVideoActivity activity;

    CancelClickListener(AbstractDoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.localCreation) {
            RenderResult result = RenderResult.getInstance();
            if (result != null)
                result.clear();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else
            activity.onBackPressed();
    }
}
