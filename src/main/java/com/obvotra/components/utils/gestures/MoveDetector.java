package com.obvotra.components.utils.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus point (the mean of the pointers) and reports how far it moved since the last
 * event. A change in the number of pointers starts again from the new focus, so lifting or adding
 * a finger does not make the layer jump.
 */
public class MoveDetector {

	private final SimpleMoveListener listener;
	private final PointF focusDelta = new PointF();
	private float lastX, lastY;
	private int lastCount;

	public MoveDetector(Context context, SimpleMoveListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent e) {
		int n = e.getPointerCount();
		float x = 0, y = 0;
		for (int i = 0; i < n; i++) {
			x += e.getX(i);
			y += e.getY(i);
		}
		x /= n;
		y /= n;
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && n == lastCount) {
			focusDelta.set(x - lastX, y - lastY);
			listener.onMove(this);
		}
		lastX = x;
		lastY = y;
		// a finger going up or down changes the focus: the next move starts from there
		lastCount = (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) ? n : 0;
		return true;
	}

	public PointF getFocusDelta() {
		return focusDelta;
	}
}
