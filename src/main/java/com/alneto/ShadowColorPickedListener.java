/*
 * Stores the picked color in photoOptions.shadowColor through owner.owner, the PickText screen. It
 * then repaints the thumb_shadowcolor swatch from the stored value, so the swatch and the option
 * match.
 */
package com.alneto;

import android.widget.ImageView;

import com.obvotra.components.dialogs.OnColorPickedListener;

class ShadowColorPickedListener implements OnColorPickedListener {

    final ShadowColorClickListener owner;

    ShadowColorPickedListener(ShadowColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        owner.owner.photoOptions.shadowColor = color;
        owner.owner.setThumbColor((ImageView) owner.owner.findViewById(R.id.thumb_shadowcolor), owner.owner.photoOptions.shadowColor);
    }
}
