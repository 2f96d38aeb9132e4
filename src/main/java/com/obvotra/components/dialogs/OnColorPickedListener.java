package com.obvotra.components.dialogs;

/** Receives the colour chosen in a ColorPickerDialog. */
public interface OnColorPickedListener {
    void onColorPicked(int color);
}
