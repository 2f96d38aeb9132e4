/*
 * Maps the quality spinner choice to settings.hdQuality as the string yes or no.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class QualitySelectedListener implements AdapterView.OnItemSelectedListener {

    final Options owner;
    private final String[] qualities;
    private final Spinner spinnerQuality;

    QualitySelectedListener(Options owner, String[] qualities, Spinner spinnerQuality) {
        this.owner = owner;
        this.qualities = qualities;
        this.spinnerQuality = spinnerQuality;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only the exact label HD gives yes; every other entry gives no. These are the same two
        // values loadAlwaysHd writes.
        if (qualities[pos].equals("HD")) {
            owner.settings.hdQuality = "yes";
        } else {
            owner.settings.hdQuality = "no";
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
