package com.obvotra.components.utils.gestures;

import android.content.Context;

/**
 * The editor's name for the move detector.
 */
public class DragDetector extends MoveDetector {

	public DragDetector(Context context, SimpleMoveListener listener) {
		super(context, listener);
	}
}
