package com.alneto;

import android.content.Intent;

class PickTextFinishRunnable implements Runnable {
    final PickText owner;

    PickTextFinishRunnable(PickText owner) {
        this.owner = owner;
    }

    /**
     * Returns RESULT_OK (-1) with the downloaded file path, or an empty path when none was set,
     * then closes the activity.
     */
    @Override
    public void run() {
        this.owner.dialog.dismiss();
        Intent data = new Intent();
        if (this.owner.audioPath != null) {
            data.putExtra("chosenPhoto", this.owner.audioPath.toString());
        } else {
            data.putExtra("chosenPhoto", "");
        }
        this.owner.setResult(-1, data);
        this.owner.finish();
    }
}
