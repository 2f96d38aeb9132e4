/*
 * Seek bar listener that sets the brightness of the layer selected on the Adjust screen; touch
 * start and stop do nothing.
 */
package com.alneto;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Adjust adjust;

    BrightnessSeekListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Runs only when a valid layer is selected. Progress 100 maps to zero and the offset is
        // halved, so 0 gives -50 and 200 gives 50.
        if ((adjust.views.size() > 0)
                && (adjust.selectedIndex < adjust.views.size()))
            adjust.views.get(adjust.selectedIndex)
                    .brightA((float) (progress - 100) / 2);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
