/*
 * Spinner listener that stores the selected option as PickText's shadow blur, lower-cased; unlike
 * the offset listener, it calls nothing on the owner afterwards.
 */
package com.alneto;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class OptionsTextShadowBlurSelectListener implements AdapterView.OnItemSelectedListener {
    private final String[] options;
    final PickText owner;

    OptionsTextShadowBlurSelectListener(PickText owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        this.owner.values.shadowBlur = this.options[pos].toLowerCase(Locale.US);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
