/*
 * Opens the system chooser for any audio content using ACTION_GET_CONTENT, started from Options
 * for a result under request code 3. If no app can handle the request, it logs the error and shows
 * a long toast instead.
 */
package com.alneto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.obvotra.components.utils.Log2;

class PickAudioRunnable implements Runnable {

    final Options owner;

    PickAudioRunnable(Options owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        try {
            // Start the Intent
            owner.startActivityForResult(Intent.createChooser(intent, "Select Audio "), 3);

        } catch ( ActivityNotFoundException ex ) {
            Log2.error("Options", "ERROR", ex);
            Toast toast = Toast.makeText( owner,
                    owner.getString(R.string.select_error)+" "+
                            owner.getString(R.string.no_gallery_detected),
                    Toast.LENGTH_LONG );
            toast.show();
        }
    }
}
