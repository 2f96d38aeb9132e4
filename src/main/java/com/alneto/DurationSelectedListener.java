/*
 * Maps the duration spinner position to a trim length in settings, then asks Options to check that
 * the audio fits.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class DurationSelectedListener implements AdapterView.OnItemSelectedListener {

    final Options owner;
    private final Spinner spinnerDuration;

    DurationSelectedListener(Options owner, Spinner spinnerDuration) {
        this.owner = owner;
        this.spinnerDuration = spinnerDuration;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Values step by five: position 0 gives 5, position 1 gives 10 and position 3 gives 20.
        owner.settings.trimDuration = (pos + 1) * 5;
        owner.checkAudioFits();
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
