/*
 * Stores the picked color in photoOptions.strokeColor through owner.owner, the PickText screen. It
 * then repaints the thumb_strokecolor swatch from the stored value, so the swatch and the option
 * match.
 */
package com.alneto;

import android.widget.ImageView;

import com.obvotra.components.dialogs.OnColorPickedListener;

class StrokeColorPickedListener implements OnColorPickedListener {

    final StrokeColorClickListener owner;

    StrokeColorPickedListener(StrokeColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        owner.owner.photoOptions.strokeColor = color;
        owner.owner.setThumbColor((ImageView) owner.owner.findViewById(R.id.thumb_strokecolor), owner.owner.photoOptions.strokeColor);
    }
}
