package com.alneto;

import android.widget.SeekBar;

import com.obvotra.components.images.CustomDrawableView;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Adjust adjust;

    BrightnessSeekListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Skipped unless a valid layer is selected. Centered on progress 100 at half a unit per
        // step: 0 gives -50, 200 gives +50.
        if ((adjust.layers.size() > 0)
                && (adjust.currentLayer < adjust.layers.size()))
            ((CustomDrawableView) adjust.layers.get(adjust.currentLayer))
                    .setBrightness((float) (progress - 100) / 2);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
