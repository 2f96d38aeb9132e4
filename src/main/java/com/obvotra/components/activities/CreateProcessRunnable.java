package com.obvotra.components.activities;

/**
 * Starts a creation: the local render, or the server creation run by a new BackgroundMovie.
 */
class CreateProcessRunnable implements Runnable {

	final AbstractDoneVideoActivity activity;

	CreateProcessRunnable(AbstractDoneVideoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.prepareDisplay();
		if (activity.localCreation)
			activity.startRendering();
		else
			BackgroundMovie.start(activity);
	}
}
