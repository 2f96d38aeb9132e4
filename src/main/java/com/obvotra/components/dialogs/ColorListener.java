package com.obvotra.components.dialogs;

/** Receives the colour chosen in a ColorDialog. */
public interface ColorListener {
    void onColorChanged(int color);
}
