/*
 * Pinch listener that scales the selected layer and keeps the scale seek bar in step with it.
 */
package com.alneto;

import android.view.ScaleGestureDetector;
import android.widget.SeekBar;

class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final Adjust adjust;

    PinchScaleListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom builds up across gestures and is clamped to the range 0.2 to 5.0. For example, 4.0
        // times a factor of 1.5 gives 6.0, which is stored as 5.0. Zoom is updated even when no
        // layer is selected.
        adjust.zoom *= detector.getScaleFactor();
        adjust.zoom = Math.max(0.2F,
                Math.min(adjust.zoom, 5.0F));

        if ((adjust.views.size() > 0)
                && (adjust.selectedIndex < adjust.views.size())) {
            adjust.views.get(adjust.selectedIndex)
                    .zoomA(adjust.zoom);
            SeekBar sbs = (SeekBar) adjust.findViewById(R.id.seekBar1);
            // This is the inverse of ScaleSeekListener's progress/50, so a scale of 1.0 shows as
            // 50. Changing the progress fires that listener, which applies the rounded value.
            sbs.setProgress(Math.round(50*adjust.views.get(adjust.selectedIndex).sscale));
        }
        return true;
    }
}
