/*
 * Seek bar listener that sets the selected layer's scale from the bar position; touch start and
 * stop do nothing.
 */
package com.alneto;

import android.widget.SeekBar;

class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Adjust adjust;

    ScaleSeekListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Scale is progress/50, so 50 gives 1.0 and 100 gives 2.0. Unlike pinching, this leaves
        // adjust.zoom unchanged.
        if ((adjust.views.size() > 0)
                && (adjust.selectedIndex < adjust.views.size()))
            adjust.views.get(adjust.selectedIndex)
                    .zoomA((float) progress / 50);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
