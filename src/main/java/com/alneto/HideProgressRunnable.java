/*
 * Dismisses the shared progress dialog created by ShowProgressRunnable and nulls the static field;
 * LoadPresetsTask posts this as its last UI step.
 */
package com.alneto;

class HideProgressRunnable implements Runnable {

    final LoadPresetsTask parent;

    HideProgressRunnable(LoadPresetsTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        OptionListPresets.progressDialog.dismiss();
        OptionListPresets.progressDialog = null;
    }
}
