/*
 * Sets photoOptions.strokeSize from the strokeSizes table at the spinner position, so position 1
 * gives strokeSizes[1] rather than 1.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

class StrokeSizeSelectedListener implements AdapterView.OnItemSelectedListener {

    final PickText owner;
    private final int[] strokeSizes;

    StrokeSizeSelectedListener(PickText owner, int[] strokeSizes) {
        this.owner = owner;
        this.strokeSizes = strokeSizes;
    }

    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // strokeSizes needs one entry per spinner item; a shorter table throws
        // ArrayIndexOutOfBoundsException here.
        owner.photoOptions.strokeSize = strokeSizes[pos];
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
