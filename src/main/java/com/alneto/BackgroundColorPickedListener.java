/*
 * Receives the color from the background picker and reaches Options through owner.owner. It stores
 * the color in settings.backgroundColor, then repaints the background_color swatch from the stored
 * value.
 */
package com.alneto;

import android.widget.ImageView;

import com.obvotra.components.dialogs.OnColorPickedListener;

class BackgroundColorPickedListener implements OnColorPickedListener {

    final BackgroundColorClickListener owner;

    BackgroundColorPickedListener(BackgroundColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        owner.owner.settings.backgroundColor = color;
        owner.owner.fillColor((ImageView) owner.owner.findViewById(R.id.background_color), owner.owner.settings.backgroundColor);
    }
}
