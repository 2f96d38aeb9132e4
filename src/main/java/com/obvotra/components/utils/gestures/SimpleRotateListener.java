package com.obvotra.components.utils.gestures;

/**
 * Listener of a RotateDetector; subclasses override onRotate.
 */
public class SimpleRotateListener {

	public boolean onRotate(RotateDetector detector) {
		return false;
	}
}
