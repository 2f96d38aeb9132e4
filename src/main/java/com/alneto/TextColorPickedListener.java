/*
 * Stores the picked text color in photoOptions.color through owner.owner, the PickText screen. It
 * then repaints the thumb_color swatch from the stored value.
 */
package com.alneto;

import android.widget.ImageView;

import com.obvotra.components.dialogs.OnColorPickedListener;

class TextColorPickedListener implements OnColorPickedListener {

    final TextColorClickListener owner;

    TextColorPickedListener(TextColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        owner.owner.photoOptions.color = color;
        owner.owner.setThumbColor((ImageView) owner.owner.findViewById(R.id.thumb_color), owner.owner.photoOptions.color);
    }
}
