/*
 * Seek bar listener that sets the selected layer's rotation from the bar position; touch start and
 * stop do nothing.
 */
package com.alneto;

import android.widget.SeekBar;

class RotationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Adjust adjust;

    RotationSeekListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress is offset by 180, so 0 gives -180 and 180 gives 0. It runs only when a valid
        // layer is selected.
        if ((adjust.views.size() > 0)
                && (adjust.selectedIndex < adjust.views.size()))
            adjust.views.get(adjust.selectedIndex)
                    .rotA(progress - 180);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
