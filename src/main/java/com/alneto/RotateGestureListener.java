/*
 * Rotation gesture listener that turns the selected layer and shows its angle on the rotation seek
 * bar. It does nothing while rotation is locked.
 */
package com.alneto;

import android.widget.SeekBar;

import com.obvotra.components.utils.gestures.RotateDetector;
import com.obvotra.components.utils.gestures.SimpleRotateListener;

class RotateGestureListener extends SimpleRotateListener {
    final Adjust adjust;

    RotateGestureListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onRotate(RotateDetector detector) {
        if ((!adjust.rotationLocked) && (adjust.views.size() > 0)
                && (adjust.selectedIndex < adjust.views.size())) {
            adjust.views.get(adjust.selectedIndex)
                    .rot -= detector.getRotationDelta();
            final int rotation = adjust.views
                    .get(adjust.selectedIndex).rot;

            // Maps rot into the bar's 0 to 359 range, offset by 180 to match
            // RotationSeekListener's progress - 180. The outer +360 and % handle Java's negative
            // remainder. For example, rot -200 gives -20, then 340, and rot 10 gives 190.
            int progress = (360 + (rotation + 180) % 360) % 360;
            SeekBar sbr = (SeekBar) adjust.findViewById(R.id.seekBarR);
            sbr.setProgress(progress);
        }
        return true;
    }
}
