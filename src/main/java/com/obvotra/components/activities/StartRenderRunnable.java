package com.obvotra.components.activities;

import android.widget.FrameLayout;

import com.obvotra.components.ViewIds;

import io.moonlighting.opengl.AnimationInfo;
import io.moonlighting.opengl.OpenglView;
import io.moonlighting.opengl.RenderInfo;

/**
 * Puts a new render view in the container (cancelling one left from an earlier render, so it is
 * not leaked) and starts the render, which reports to the activity.
 */
class StartRenderRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;
	private final RenderInfo renderInfo;
	private final AnimationInfo animationInfo;

	StartRenderRunnable(AbstractDoneVideoActivity activity, RenderInfo renderInfo, AnimationInfo animationInfo) {
		this.activity = activity;
		this.renderInfo = renderInfo;
		this.animationInfo = animationInfo;
	}

	public void run() {
		FrameLayout container = (FrameLayout) activity.findViewById(ViewIds.render_container);
		if (activity.glView != null) {
			activity.glView.cancel();
			container.removeView(activity.glView);
		}
		activity.glView = new OpenglView(activity);
		activity.renderView = activity.glView;
		container.addView(activity.renderView);
		activity.glView.render(renderInfo, animationInfo, activity);
	}
}
