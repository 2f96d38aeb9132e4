package com.obvotra.components.activities;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {
    final FingerPaintActivity fingerPaint;

    StrokeWidthListener(FingerPaintActivity fingerPaint) {
        this.fingerPaint = fingerPaint;
    }

    /**
     * Progress is used directly as the stroke width. FingerPaintActivity pads the painted bounds by
     * this same width.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        fingerPaint.strokeWidth = progress;
        fingerPaint.mPaint.setStrokeWidth(fingerPaint.strokeWidth);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
