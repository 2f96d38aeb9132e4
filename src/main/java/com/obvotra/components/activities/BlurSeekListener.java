/*
 * Turns a seek bar's progress into a blur on the activity's shared paint. While blur is enabled
 * and progress is above zero, a normal blur mask filter with that radius is installed; otherwise
 * the filter is removed.
 */
package com.obvotra.components.activities;

import android.graphics.BlurMaskFilter;
import android.widget.SeekBar;

class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FingerPaintActivity fingerPaint;

    BlurSeekListener(FingerPaintActivity fingerPaint) {
        this.fingerPaint = fingerPaint;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //blur
        if (fingerPaint.blurEnabled && progress> 0) {
            // Example: progress 12 with blur enabled gives a NORMAL blur of radius 12, also kept
            // in mBlur.
            fingerPaint.mBlur = new BlurMaskFilter(progress, BlurMaskFilter.Blur.NORMAL);
            fingerPaint.mPaint.setMaskFilter(fingerPaint.mBlur);
        }
        else {
            // Zero progress or disabled blur clears any earlier filter, so new strokes are sharp
            // again.
            fingerPaint.mPaint.setMaskFilter(null);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
