/*
 * Spinner listener that copies the selected option unchanged into PickText's shapeName. It keeps
 * the case as in the array and triggers no owner callback, so the shape only takes effect when the
 * values are read elsewhere.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

class OptionsTextShapeSelectListener implements AdapterView.OnItemSelectedListener {
    private final String[] options;
    final PickText owner;

    OptionsTextShapeSelectListener(PickText owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        this.owner.values.shapeName = this.options[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
