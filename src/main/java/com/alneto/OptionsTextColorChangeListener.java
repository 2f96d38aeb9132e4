/*
 * Receives the color picked in the ColorDialog opened by OptionsTextColorClickListener. It stores
 * the color as PickText's secondary color and repaints the thumb_color2 swatch from that stored
 * value.
 */
package com.alneto;

import android.widget.ImageView;

import com.obvotra.components.dialogs.ColorListener;

class OptionsTextColorChangeListener implements ColorListener {
    final OptionsTextColorClickListener owner;

    OptionsTextColorChangeListener(OptionsTextColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(int color) {
        this.owner.owner.values.secondaryColor = color;
        this.owner.owner.setThumbColor((ImageView) this.owner.owner.findViewById(R.id.thumb_color2),
                this.owner.owner.values.secondaryColor);
    }
}
