/*
 * Creates a progress dialog with no title and the please-wait message, and stores it in the static
 * OptionListPresets.progressDialog. HideProgressRunnable later dismisses that dialog and clears
 * the field.
 */
package com.alneto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

class ShowProgressRunnable implements Runnable {

    final LoadPresetsTask parent;
    private final Activity activity;

    ShowProgressRunnable(LoadPresetsTask parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {
        OptionListPresets.progressDialog = new ProgressDialog(activity);
        // requestWindowFeature has to run before show, because window features cannot change once
        // the content is set.
        OptionListPresets.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        OptionListPresets.progressDialog.setMessage(activity.getString(R.string.please_wait));
        OptionListPresets.progressDialog.show();
    }
}
