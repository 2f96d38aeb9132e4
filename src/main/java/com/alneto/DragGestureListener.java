package com.alneto;

import com.obvotra.components.utils.gestures.MoveDetector;
import com.obvotra.components.utils.gestures.SimpleMoveListener;
import com.obvotra.components.images.CustomDrawableView;

class DragGestureListener extends SimpleMoveListener {
    final Adjust adjust;

    DragGestureListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onMove(MoveDetector detector) {
        // Moves the selected layer by the focus delta rounded to whole pixels. Returns true even
        // when no layer is selected.
        if ((adjust.layers.size() > 0)
                && (adjust.currentLayer < adjust.layers.size())) {
            ((CustomDrawableView) adjust.layers.get(adjust.currentLayer))
                    .moveBy(
                            Math.round(detector.getFocusDelta().x),
                            Math.round(detector.getFocusDelta().y));
        }
        return true;
    }
}
