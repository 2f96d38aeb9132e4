/*
 * Spinner listener that turns the selected position into a fill-type name, stores it in PickText's
 * values and then calls onFillTypeChanged so the owner works from the new value.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

class OptionsTextFillSelectListener implements AdapterView.OnItemSelectedListener {
    private final String[] options;
    final PickText owner;

    OptionsTextFillSelectListener(PickText owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes options directly, so the array must match the spinner items in order; e.g.
        // pos 2 stores options[2].
        this.owner.values.fillType = this.options[pos];
        this.owner.onFillTypeChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
