package com.alneto;

import android.widget.SeekBar;

class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Adjust adjust;

    ContrastSeekListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Skipped unless a valid layer is selected. Centered on progress 150 for contrast 1.0, so 0
        // gives 0.5 and 300 gives 1.5.
        if ((adjust.views.size() > 0)
                && (adjust.selectedIndex < adjust.views.size()))
            adjust.views.get(adjust.selectedIndex)
                    .contrA(1.0f + (progress - 150.0f) / 300.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
