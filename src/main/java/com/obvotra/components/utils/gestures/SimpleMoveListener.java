package com.obvotra.components.utils.gestures;

/**
 * Listener of a MoveDetector; subclasses override onMove.
 */
public class SimpleMoveListener {

	public boolean onMove(MoveDetector detector) {
		return false;
	}
}
