/*
 * Success path for text creation: it dismisses PickText's dialog, returns RESULT_OK with the image
 * file's path under chosenPhoto, and finishes the activity.
 */
package com.alneto;

import android.app.Activity;
import android.content.Intent;

class PickTextFinishRunnable implements Runnable {
    final PickText owner;

    PickTextFinishRunnable(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.dialog.dismiss();
        Intent data = new Intent();
        // A null imagePath still returns RESULT_OK, but with an empty chosenPhoto.
        if (this.owner.imagePath != null) {
            data.putExtra("chosenPhoto", this.owner.imagePath.toString());
        } else {
            data.putExtra("chosenPhoto", "");
        }
        this.owner.setResult(Activity.RESULT_OK, data);
        this.owner.finish();
    }
}
