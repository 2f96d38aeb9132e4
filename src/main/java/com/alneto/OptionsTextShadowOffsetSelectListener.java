/*
 * Spinner listener that stores the selected option, lower-cased with Locale.US, as PickText's
 * shadow offset and then notifies the owner through onShadowOffsetChanged.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class OptionsTextShadowOffsetSelectListener implements AdapterView.OnItemSelectedListener {
    private final String[] options;
    final PickText owner;

    OptionsTextShadowOffsetSelectListener(PickText owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // The value is assigned before the callback, so onShadowOffsetChanged already reads the
        // new offset.
        this.owner.values.shadowOffset = this.options[pos].toLowerCase(Locale.US);
        this.owner.onShadowOffsetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
