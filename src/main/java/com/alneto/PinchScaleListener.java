package com.alneto;

import android.view.ScaleGestureDetector;
import android.widget.SeekBar;

import com.obvotra.components.images.CustomDrawableView;

class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final Adjust adjust;

    PinchScaleListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        adjust.scale *= detector.getScaleFactor();
        // Clamped to 0.2..5.0, and accumulated even when no layer is selected.
        adjust.scale = Math.max(0.2F,
                Math.min(adjust.scale, 5.0F));

        if ((adjust.layers.size() > 0)
                && (adjust.currentLayer < adjust.layers.size())) {
            ((CustomDrawableView) adjust.layers.get(adjust.currentLayer))
                    .setScale(adjust.scale);
            SeekBar sbs = (SeekBar) adjust.findViewById(R.id.seekBar1);
            // Inverse of ScaleSeekListener's progress / 50, so scale 1.5 gives progress 75.
            sbs.setProgress(Math.round(50*((CustomDrawableView) adjust.layers.get(adjust.currentLayer)).scale));
        }
        return true;
    }
}
