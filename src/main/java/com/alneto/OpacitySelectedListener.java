/*
 * Writes the spinner's chosen opacity into the owner's photo options as soon as a row is picked;
 * nothing is refreshed afterwards.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

class OpacitySelectedListener implements AdapterView.OnItemSelectedListener {

    final PickText owner;
    private final String[] opacityPercents;

    OpacitySelectedListener(PickText owner, String[] opacityPercents) {
        this.owner = owner;
        this.opacityPercents = opacityPercents;
    }

    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // Spinner positions index opacityPercents directly, and the string is stored unchanged.
        owner.photoOptions.opacityPercent = opacityPercents[pos];
    }

    /**
     * An empty selection keeps the opacity stored last.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
