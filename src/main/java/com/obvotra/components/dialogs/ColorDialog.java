/*
 * Adapts ColorPickerDialog to the ColorListener interface, passing each colour picked in the
 * palette unchanged to onColorChanged.
 */
package com.obvotra.components.dialogs;

import android.content.Context;

/** The colour palette reporting to a ColorListener. */
public class ColorDialog extends ColorPickerDialog {
    public ColorDialog(Context context, final ColorListener listener, int initialColor) {
        super(context, new OnColorPickedListener() {
            @Override
            public void onColorPicked(int color) {
                listener.onColorChanged(color);
            }
        }, initialColor);
    }
}
