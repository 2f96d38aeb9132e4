/*
 * Drag listener that moves the selected layer on the Adjust screen by the movement of the
 * gesture's focus point.
 */
package com.alneto;

import com.obvotra.components.utils.gestures.MoveDetector;
import com.obvotra.components.utils.gestures.SimpleMoveListener;

class DragGestureListener extends SimpleMoveListener {
    final Adjust adjust;

    DragGestureListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onMove(MoveDetector detector) {
        // The deltas are rounded to whole pixels. The event is reported as consumed even when no
        // layer is selected.
        if ((adjust.views.size() > 0)
                && (adjust.selectedIndex < adjust.views.size())) {
            adjust.views.get(adjust.selectedIndex)
                    .movOnly(
                            Math.round(detector.getFocusDelta().x),
                            Math.round(detector.getFocusDelta().y));
        }
        return true;
    }
}
