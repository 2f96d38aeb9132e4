package com.obvotra.components.utils.gestures;

import android.content.Context;

/**
 * The editor's name for the rotate detector.
 */
public class RotationDetector extends RotateDetector {

	public RotationDetector(Context context, SimpleRotateListener listener) {
		super(context, listener);
	}
}
