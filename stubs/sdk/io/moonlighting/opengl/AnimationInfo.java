package io.moonlighting.opengl;

import android.graphics.Rect;

/**
 * Stand-in for the io.moonlighting.opengl renderer library (outside code): the picture's place in
 * the frame at the first and at the last frame, and the animator of each image.
 */
public class AnimationInfo {
	public final Rect initialRect, finalRect;
	public int animator;

	public AnimationInfo(Rect initialRect, Rect finalRect) {
		this.initialRect = initialRect;
		this.finalRect = finalRect;
	}

	public void changeAnimator(int image, int animator) {
		this.animator = animator;
	}
}
