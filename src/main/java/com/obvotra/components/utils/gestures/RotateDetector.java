package com.obvotra.components.utils.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the angle of the line through the first two pointers. The delta is the previous angle
 * minus the current one in degrees, so a listener subtracting it turns the way the fingers turn
 * (clockwise on screen is positive).
 */
public class RotateDetector {

	private final SimpleRotateListener listener;
	private float rotationDelta;
	private float lastAngle;
	private boolean tracking;

	public RotateDetector(Context context, SimpleRotateListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		if (e.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
			// fewer fingers: start again when two are down
			tracking = false;
			return true;
		}
		float angle = (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
		if (tracking && action == MotionEvent.ACTION_MOVE) {
			rotationDelta = lastAngle - angle;
			// the shorter way round: crossing +-180 is a small turn
			if (rotationDelta > 180) rotationDelta -= 360;
			if (rotationDelta < -180) rotationDelta += 360;
			listener.onRotate(this);
		}
		lastAngle = angle;
		tracking = true;
		return true;
	}

	public float getRotationDelta() {
		return rotationDelta;
	}
}
